// Stand-in for Minecraft's net.minecraft.world.entity.OwnableEntity: an entity with an owner.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public interface OwnableEntity {
    EntityReference<LivingEntity> getOwnerReference();
    Level level();

    default LivingEntity getOwner() {
        EntityReference<LivingEntity> ref = getOwnerReference();
        return ref == null ? null : ref.getEntity(level(), LivingEntity.class);
    }
}
