// Stand-in for Minecraft's net.minecraft.world.entity.monster.Ravager: the raid beast (a Raider in Minecraft); the mod only checks for it.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Ravager extends Monster {
    public Ravager(EntityType<? extends Ravager> type, Level level) { super(type, level); }
}
