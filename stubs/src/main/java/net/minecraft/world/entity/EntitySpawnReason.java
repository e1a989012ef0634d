// Stand-in for Minecraft's net.minecraft.world.entity.EntitySpawnReason: why an entity is created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, BREEDING, BUCKET, SPAWN_ITEM_USE, COMMAND, LOAD
}
