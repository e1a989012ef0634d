// Stand-in for Minecraft's net.minecraft.world.item.crafting.PlacementInfo: a recipe's ingredients and which grid slot takes which.
package net.minecraft.world.item.crafting;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class PlacementInfo {
    private final List<Ingredient> ingredients;
    private final IntList slotsToIngredientIndex;

    private PlacementInfo(List<Ingredient> ingredients, IntList slotsToIngredientIndex) {
        this.ingredients = ingredients; this.slotsToIngredientIndex = slotsToIngredientIndex;
    }

    /** Shapeless: slot i takes ingredient i. */
    public static PlacementInfo create(List<Ingredient> ingredients) {
        IntList slots = new IntArrayList();
        for (int i = 0; i < ingredients.size(); i++) slots.add(i);
        return new PlacementInfo(List.copyOf(ingredients), slots);
    }

    /** Shaped: an empty grid slot maps to -1. */
    public static PlacementInfo createFromOptionals(List<Optional<Ingredient>> grid) {
        List<Ingredient> ingredients = new ArrayList<>();
        IntList slots = new IntArrayList();
        for (Optional<Ingredient> o : grid) {
            if (o.isPresent()) { slots.add(ingredients.size()); ingredients.add(o.get()); }
            else slots.add(-1);
        }
        return new PlacementInfo(List.copyOf(ingredients), slots);
    }

    public List<Ingredient> ingredients() { return ingredients; }
    public IntList slotsToIngredientIndex() { return slotsToIngredientIndex; }
    public boolean isImpossibleToPlace() { return ingredients.stream().anyMatch(Ingredient::isEmpty); }
}
