// Stand-in for Minecraft's net.minecraft.world.InteractionHand: which hand acts.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND }
