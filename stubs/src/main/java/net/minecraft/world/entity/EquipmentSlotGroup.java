// Stand-in for Minecraft's net.minecraft.world.entity.EquipmentSlotGroup: the slots an item modifier applies in.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, HAND
}
