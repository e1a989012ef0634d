/*
 * Adds chance-based drops of the mod's items to vanilla loot tables as they load, through one
 * LootTableEvents.MODIFY listener registered by init. Oak leaves get a single acorn pool, while
 * chest tables are looked up by path in CHESTS. Each Drop there becomes its own pool. Each pool is
 * rolled and gated independently, so one chest can yield several of the listed items or none. init
 * must run before loot tables load, or the listener misses them.
 */
package pro.raltania.mochipets.registry;

import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

/**
 * Adds small, low-rate drops of the mod's own items to existing vanilla loot tables via
 * LootTableEvents.
 */
public final class ModLootModifiers {

    private ModLootModifiers() {}

    /** Chance for the pool to drop; min/max stack count of {@code item}. */
    private record Drop(Item item, float chance, int min, int max) {}

    /**
     * Compared with Identifier.equals, so only the minecraft namespace table matches, not a
     * same-path table from another namespace.
     */
    private static final Identifier OAK_LEAVES = Identifier.withDefaultNamespace("blocks/oak_leaves");

    /** Vanilla chest loot tables, keyed by path in the minecraft namespace. */
    private static final Map<String, Drop[]> CHESTS = Map.ofEntries(
            Map.entry("chests/village/village_plains_house", new Drop[]{
                    new Drop(ModItems.HAMSTER_FOOD_MIX, 0.20f, 1, 3),
                    new Drop(ModItems.CUCUMBER, 0.18f, 1, 2),
                    new Drop(ModBlocks.MOCHI_BED.asItem(), 0.05f, 1, 1)}),
            Map.entry("chests/village/village_savanna_house", new Drop[]{
                    new Drop(ModItems.HAMSTER_FOOD_MIX, 0.18f, 1, 3),
                    new Drop(ModItems.GREEN_BEANS, 0.18f, 1, 3)}),
            Map.entry("chests/village/village_snowy_house", new Drop[]{
                    new Drop(ModItems.CHEESE, 0.20f, 1, 2),
                    new Drop(ModItems.HAMSTER_BEDDING, 0.14f, 1, 2)}),
            Map.entry("chests/village/village_taiga_house", new Drop[]{
                    new Drop(ModItems.ACORN, 0.22f, 1, 3),
                    new Drop(ModItems.HAMSTER_BEDDING, 0.14f, 1, 2)}),
            Map.entry("chests/village/village_desert_house", new Drop[]{
                    new Drop(ModItems.SWEET_DANGO, 0.12f, 1, 1),
                    new Drop(ModItems.CUCUMBER, 0.16f, 1, 2)}),
            Map.entry("chests/village/village_fisher", new Drop[]{
                    new Drop(ModItems.HAMSTER_FOOD_MIX, 0.16f, 1, 2)}),
            Map.entry("chests/village/village_shepherd", new Drop[]{
                    new Drop(ModItems.HAMSTER_BEDDING, 0.18f, 1, 3)}),
            Map.entry("chests/abandoned_mineshaft", new Drop[]{
                    new Drop(ModItems.ACORN, 0.18f, 1, 3),
                    new Drop(ModItems.CHEESE, 0.12f, 1, 2)}),
            Map.entry("chests/simple_dungeon", new Drop[]{
                    new Drop(ModItems.HAMSTER_FOOD_MIX, 0.16f, 1, 2),
                    new Drop(ModItems.BAMBOO_TREAT, 0.10f, 1, 2)}),
            Map.entry("chests/shipwreck_supply", new Drop[]{
                    new Drop(ModItems.HAMSTER_FOOD_MIX, 0.18f, 1, 3),
                    new Drop(ModBlocks.CUCUMBER_SEEDS, 0.14f, 1, 2)}),
            Map.entry("chests/stronghold_corridor", new Drop[]{
                    new Drop(ModItems.SWEET_DANGO, 0.12f, 1, 2)}),
            Map.entry("chests/igloo_chest", new Drop[]{
                    new Drop(ModItems.CHEESE, 0.20f, 1, 2)}),
            Map.entry("chests/pillager_outpost", new Drop[]{
                    new Drop(ModItems.MOCHI_TREAT, 0.10f, 1, 1)}),
            Map.entry("chests/jungle_temple", new Drop[]{
                    new Drop(ModItems.BAMBOO_TREAT, 0.18f, 1, 3),
                    new Drop(ModBlocks.GREEN_BEAN_SEEDS, 0.14f, 1, 2)}),
            Map.entry("chests/woodland_mansion", new Drop[]{
                    new Drop(ModItems.MOCHI_TREAT, 0.14f, 1, 2),
                    new Drop(ModItems.SWEET_DANGO, 0.10f, 1, 1)}),
            Map.entry("chests/bastion_other", new Drop[]{
                    new Drop(ModItems.MOCHI_TREAT, 0.10f, 1, 1)}));

    public static void init() {
        // The lambda runs once per loot table as it is built. It only appends pools, so existing
        // vanilla pools stay unchanged.
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
            Identifier id = key.identifier();
            if (id.equals(OAK_LEAVES)) {
                // One roll with no count function gives a single acorn, and the 0.04 condition
                // means about one leaf break in twenty-five adds one.
                tableBuilder.withPool(LootPool.lootPool()
                        .setRolls(ContextIntProviders.exactly(1))
                        .add(LootItem.lootTableItem(ModItems.ACORN))
                        .when(LootItemRandomChanceCondition.randomChance(0.04f)));
                // Returning early skips the chest lookup, which could not match this path anyway.
                return;
            }
            // Needed because CHESTS keys omit the namespace. Without it, a modded table at path
            // "chests/simple_dungeon" would also gain these drops.
            if (!"minecraft".equals(id.getNamespace())) return;

            Drop[] drops = CHESTS.get(id.getPath());
            if (drops == null) return;
            for (Drop d : drops) {
                if (d.item() == null) continue; // registry-miss guard
                // Example with plains house food mix: the pool passes its 0.20 check about one
                // time in five, then sets a stack of 1, 2 or 3 (between is inclusive).
                tableBuilder.withPool(LootPool.lootPool()
                        .setRolls(ContextIntProviders.exactly(1))
                        .add(LootItem.lootTableItem(d.item())
                                .apply(SetItemCountFunction
                                        .setCount(ContextIntProviders.between(d.min(), d.max()))))
                        .when(LootItemRandomChanceCondition.randomChance(d.chance())));
            }
        });
    }
}
