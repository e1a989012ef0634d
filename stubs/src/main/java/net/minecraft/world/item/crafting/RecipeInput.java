// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeInput: the stacks a recipe is matched against.
package net.minecraft.world.item.crafting;

public interface RecipeInput {}
