// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager: the server's recipes (the vanilla ones the build feature crafts).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /**
     * Minecraft loads its recipes from data packs. This stub knows only these six, built in code.
     */
    public RecipeManager() {
        Map<Character, Ingredient> planks = Map.of('#', Ingredient.of(Items.OAK_PLANKS));
        add("oak_planks", new ShapelessRecipe(new ItemStack(Items.OAK_PLANKS, 4), List.of(Ingredient.of(Items.OAK_LOG))));
        add("stick", new ShapedRecipe(planks, new ItemStack(Items.STICK, 4), "#", "#"));
        add("crafting_table", new ShapedRecipe(planks, new ItemStack(Items.CRAFTING_TABLE), "##", "##"));
        add("oak_door", new ShapedRecipe(planks, new ItemStack(Items.OAK_DOOR, 3), "##", "##", "##"));
        add("chest", new ShapedRecipe(planks, new ItemStack(Items.CHEST), "###", "# #", "###"));
        add("torch", new ShapedRecipe(Map.of('#', Ingredient.of(Items.STICK), 'X', Ingredient.of(Items.COAL)), new ItemStack(Items.TORCH, 4), "X", "#"));
    }

    private void add(String name, Recipe<?> recipe) {
        recipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.withDefaultNamespace(name)), recipe));
    }

    public Collection<RecipeHolder<?>> getRecipes() { return recipes; }
}
