// Stand-in for Minecraft's net.minecraft.world.entity.NeutralMob: a mob that only fights when angered.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public interface NeutralMob {
    /** Angry at an entity it has made its target. */
    default boolean isAngryAt(LivingEntity entity, ServerLevel level) {
        return this instanceof Mob mob && mob.getTarget() == entity;
    }
}
