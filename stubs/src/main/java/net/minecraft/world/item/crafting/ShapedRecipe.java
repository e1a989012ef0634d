// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapedRecipe: a pattern of ingredients (mirror allowed) and a result.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final int width, height;
    private final List<Optional<Ingredient>> grid = new ArrayList<>();
    private final ItemStack result;

    /** The pattern rows use the key's characters; a space is an empty slot. */
    public ShapedRecipe(Map<Character, Ingredient> key, ItemStack result, String... pattern) {
        width = pattern[0].length();
        height = pattern.length;
        // Unknown characters become empty slots and uneven rows pass; Minecraft rejects both.
        for (String row : pattern) for (char c : row.toCharArray()) grid.add(Optional.ofNullable(key.get(c)));
        this.result = result;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    @Override public boolean matches(CraftingInput input, Level level) {
        return input.width() == width && input.height() == height && (matches(input, false) || matches(input, true));
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> ing = grid.get((mirrored ? width - 1 - x : x) + y * width);
                ItemStack s = input.getItem(x, y);
                if (ing.isPresent() ? !ing.get().test(s) : !s.isEmpty()) return false;
            }
        }
        return true;
    }

    @Override public ItemStack assemble(CraftingInput input) { return result.copy(); }
    @Override public PlacementInfo placementInfo() { return PlacementInfo.createFromOptionals(grid); }
}
