// Stand-in for Minecraft's net.minecraft.world.item.ItemDisplayContext: where an item is drawn.
package net.minecraft.world.item;

/**
 * Minecraft has more contexts; only this one exists here.
 */
public enum ItemDisplayContext { THIRD_PERSON_RIGHT_HAND }
