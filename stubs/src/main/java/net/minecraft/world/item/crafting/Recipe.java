// Stand-in for Minecraft's net.minecraft.world.item.crafting.Recipe: matches an input and makes its result.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);
    ItemStack assemble(T input);
    PlacementInfo placementInfo();

    default boolean isSpecial() { return false; }
}
