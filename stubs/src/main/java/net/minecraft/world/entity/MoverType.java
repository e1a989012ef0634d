// Stand-in for Minecraft's net.minecraft.world.entity.MoverType: the cause of an Entity.move call.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
