/*
 * Builds a table from result item id to one CraftStep out of the server's ordinary crafting
 * recipes and answers RecipeLookup queries from it. The constructor runs each non-special crafting
 * recipe through toCraftStep. toCraftStep fills a grid with one chosen item per slot, checks that
 * the recipe matches that grid, and reads the result id and count from it. chooseRepresentative
 * picks the item for each slot, favouring the caller's preferred ids and then ids in the minecraft
 * namespace. The table is filled in the constructor and only read afterwards.
 */
package pro.raltania.mochipets.build;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

/**
 * Sunucunun üretim reçetelerinden ürün id'si → {@link CraftStep} tablosu kurar.
 *
 * <p>Aynı ürün için birden çok reçete varsa masa gerektirmeyen tercih edilir;
 * aksi halde ilk bulunan kalır.</p>
 */
public final class ServerRecipeLookup implements RecipeLookup {

    /**
     * Keyed by result item id, holding at most one step per result.
     */
    private final Map<String, CraftStep> byResult = new HashMap<>();

    public ServerRecipeLookup(MinecraftServer server,
                              Level level,
                              Set<String> preferredItemIds) {
        for (var holder : server.getRecipeManager().getRecipes()) {
            var recipe = holder.value();
            if (!(recipe instanceof CraftingRecipe crafting)
                    || recipe.isSpecial()) continue; // yalnız sıradan üretim reçeteleri
            CraftStep step = toCraftStep(crafting, level, preferredItemIds);
            if (step == null) continue;
            CraftStep existing = byResult.get(step.resultId());
            // var olan yalnız masalıysa ve yenisi masasızsa değiştir
            if (existing != null && !(existing.needsTable() && !step.needsTable())) continue;
            byResult.put(step.resultId(), step);
        }
    }

    @Override
    public Optional<CraftStep> craftFor(String itemId) {
        // An empty result makes the resolver treat the item as a raw material.
        return Optional.ofNullable(byResult.get(itemId));
    }

    private static CraftStep toCraftStep(CraftingRecipe recipe,
                                         Level level,
                                         Set<String> preferredItemIds) {
        PlacementInfo placement = recipe.placementInfo();
        // Recipes that cannot be placed or have no ingredients give null and are left out of the
        // table.
        if (placement.isImpossibleToPlace()) return null;
        List<Ingredient> ingredients = placement.ingredients();
        if (ingredients.isEmpty()) return null;
        // Maps each grid slot to an ingredient index, with -1 for an empty slot.
        IntList slots = placement.slotsToIngredientIndex();

        // Izgara boyutu: şekilli reçetede reçeteninki, şekilsizde slot sayısına göre 2x2 ya da 3 genişlik
        int width, height;
        if (recipe instanceof ShapedRecipe shaped) {
            width = shaped.getWidth();
            height = shaped.getHeight();
        } else {
            // For example, 5 slots give width 3 and height (5 + 3 - 1) / 3 = 2, while 4 or fewer
            // give width 2.
            int n = slots.size();
            width = n <= 4 ? 2 : 3;
            height = (n + width - 1) / width;
        }
        List<ItemStack> grid = new ArrayList<>();
        Map<String, Integer> inputs = new LinkedHashMap<>();
        for (int i = 0; i < width * height; i++) {
            // Cells past the end of the slot list are left empty.
            int idx = i < slots.size() ? slots.getInt(i) : -1;
            if (idx == -1) {
                grid.add(ItemStack.EMPTY);
                continue;
            }
            // malzemeyi kabul eden eşyalardan bir temsilci seç
            Map<String, Item> idToItem = new LinkedHashMap<>();
            // The LinkedHashMap drops duplicate ids while keeping the ingredient's item order.
            for (Holder<Item> h : ingredients.get(idx).items().toList()) {
                idToItem.put(idOf(h.value()), h.value());
            }
            String chosenId = chooseRepresentative(new ArrayList<>(idToItem.keySet()), preferredItemIds);
            // An ingredient that accepts no items makes the whole recipe unusable.
            if (chosenId == null) return null;
            var item = idToItem.get(chosenId);
            grid.add(new ItemStack(item));
            // Each filled slot counts one of the chosen item, so the same item in four slots gives
            // an input count of 4.
            inputs.merge(chosenId, 1, Integer::sum);
        }
        var input = CraftingInput.of(width, height, grid);
        if (!recipe.matches(input, level)) return null; // seçilen ızgara reçeteyle eşleşmeli
        // The assembled stack gives both the result id and how many items one batch yields.
        ItemStack result = recipe.assemble(input);
        if (result.isEmpty()) return null;
        // A grid larger than 2 by 2 does not fit the player's own crafting grid.
        boolean needsTable = width > 2 || height > 2;
        return new CraftStep(idOf(result.getItem()), result.getCount(), inputs, needsTable);
    }

    /** Kabul edilen id'lerden birini seçer: önce tercih edilenlerin, sonra
     *  {@code "minecraft:"} ile başlayanların, yoksa tümünün alfabetik en küçüğü.
     *  Liste boşsa {@code null}. */
    static String chooseRepresentative(List<String> acceptableIds, Set<String> preferred) {
        // For example, with no preferred ids, [othermod:planks, minecraft:oak_planks,
        // minecraft:birch_planks] gives minecraft:birch_planks.
        if (acceptableIds.isEmpty()) return null;
        String bestPreferred = acceptableIds.stream()
                .filter(preferred::contains)
                .min(Comparator.naturalOrder())
                .orElse(null);
        if (bestPreferred != null) return bestPreferred;
        String bestVanilla = acceptableIds.stream()
                .filter(id -> id.startsWith("minecraft:"))
                .min(Comparator.naturalOrder())
                .orElse(null);
        if (bestVanilla != null) return bestVanilla;
        // Falls back to the smallest id in string order when no id is preferred or in the
        // minecraft namespace.
        return Collections.min(acceptableIds);
    }

    private static String idOf(Item item) {
        // The registry key as a namespace:path string, the same form used for every id in these
        // maps.
        return BuiltInRegistries.ITEM
                .getKey(item)
                .toString();
    }
}
