// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapelessRecipe: ingredients in any grid slots and a result.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ItemStack result;
    private final List<Ingredient> ingredients;

    public ShapelessRecipe(ItemStack result, List<Ingredient> ingredients) { this.result = result; this.ingredients = ingredients; }

    /** Every non-empty stack takes a different ingredient, and every ingredient is taken. */
    @Override public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = input.items().stream().filter(s -> !s.isEmpty()).toList();
        return stacks.size() == ingredients.size() && assign(stacks, 0, new boolean[ingredients.size()]);
    }

    private boolean assign(List<ItemStack> stacks, int i, boolean[] used) {
        if (i == stacks.size()) return true;
        for (int j = 0; j < ingredients.size(); j++) {
            if (used[j] || !ingredients.get(j).test(stacks.get(i))) continue;
            used[j] = true;
            if (assign(stacks, i + 1, used)) return true;
            used[j] = false;
        }
        return false;
    }

    @Override public ItemStack assemble(CraftingInput input) { return result.copy(); }
    @Override public PlacementInfo placementInfo() { return PlacementInfo.create(ingredients); }
}
