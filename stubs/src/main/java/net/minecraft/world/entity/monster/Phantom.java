// Stand-in for Minecraft's net.minecraft.world.entity.monster.Phantom: a night-flying mob, here one that hovers where it is.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Phantom extends Mob {
    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }
}
