// Stand-in for Minecraft's net.minecraft.server.ReloadableServerRegistries: loot tables read from data/<ns>/loot_table/<path>.json.
package net.minecraft.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    public static final class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> tables = new ConcurrentHashMap<>();

        /**
         * The table from its JSON on the class path; a block table without JSON drops the block itself.
         * Fabric's LootTableEvents.MODIFY then adds its pools, as Fabric API does on load.
         */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return tables.computeIfAbsent(key, k -> {
                Identifier id = k.identifier();
                LootTable.Builder b = LootTable.lootTable();
                // Tables load lazily here, once per key; Minecraft loads every table on reload and
                // gives an empty table, with no drops, for an unknown key.
                InputStream in = ReloadableServerRegistries.class.getResourceAsStream("/data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json");
                if (in != null) {
                    try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        for (JsonElement p : arr(JsonParser.parseReader(r).getAsJsonObject(), "pools")) b.withPool(pool(p.getAsJsonObject()));
                    } catch (java.io.IOException e) {
                        throw new java.io.UncheckedIOException(e);
                    }
                } else if (id.getPath().startsWith("blocks/")) {
                    BuiltInRegistries.BLOCK.getOptional(id.withPath(id.getPath().substring(7)))
                            .ifPresent(block -> b.withPool(LootPool.lootPool().add(LootItem.lootTableItem(block))));
                }
                // Fabric takes the source from the pack that supplied the table, not from the
                // namespace.
                LootTableSource source = id.getNamespace().equals("minecraft") ? LootTableSource.VANILLA : LootTableSource.MOD;
                LootTableEvents.MODIFY.invoker().modifyLootTable(k, b, source, RegistryAccess.INSTANCE);
                return b.build();
            });
        }
    }

    // ---- a small interpreter of loot table JSON: item / alternatives / empty entries, set_count and
    // binomial apply_bonus functions, random_chance / block_state_property / survives_explosion / inverted conditions

    private static LootPool.Builder pool(JsonObject o) {
        // Pool bonus rolls and entry weights are ignored; Minecraft uses both when rolling.
        LootPool.Builder b = LootPool.lootPool().setRolls(number(o.get("rolls")));
        for (JsonElement e : arr(o, "entries")) b.add(entry(e.getAsJsonObject()));
        for (JsonElement c : arr(o, "conditions")) { LootItemCondition cond = condition(c.getAsJsonObject()); b.when(() -> cond); }
        for (JsonElement f : arr(o, "functions")) { LootItemFunction fn = function(f.getAsJsonObject()); b.apply(() -> fn); }
        return b;
    }

    private static LootPoolEntryContainer.Builder<?> entry(JsonObject o) {
        String type = strip(o.get("type").getAsString());
        List<LootItemCondition> conds = new ArrayList<>();
        for (JsonElement c : arr(o, "conditions")) conds.add(condition(c.getAsJsonObject()));
        if (type.equals("item")) {
            LootItem.Builder b = LootItem.lootTableItem(BuiltInRegistries.ITEM.getValue(Identifier.parse(o.get("name").getAsString())));
            for (JsonElement f : arr(o, "functions")) { LootItemFunction fn = function(f.getAsJsonObject()); b.apply(() -> fn); }
            conds.forEach(c -> b.when(() -> c));
            return b;
        }
        List<LootPoolEntryContainer> children = new ArrayList<>();
        // Only alternatives keep children; group and sequence entries, which Minecraft expands,
        // become empty entries here, as do tag and loot_table entries.
        if (type.equals("alternatives")) for (JsonElement c : arr(o, "children")) children.add(entry(c.getAsJsonObject()).build());
        return new Group() {
            @Override public LootPoolEntryContainer build() {
                return new LootPoolEntryContainer(conds) {
                    @Override public LootPoolEntryContainer choose(LootContext ctx) {
                        if (!canRun(ctx)) return null;
                        for (LootPoolEntryContainer c : children) {
                            LootPoolEntryContainer chosen = c.choose(ctx);
                            if (chosen != null) return chosen;
                        }
                        return children.isEmpty() ? this : null;
                    }
                    @Override public void createItemStack(Consumer<ItemStack> out, LootContext ctx) {}
                    @Override public String toString() { return type + children; }
                };
            }
        };
    }

    private abstract static class Group extends LootPoolEntryContainer.Builder<Group> {}

    private static LootItemFunction function(JsonObject o) {
        switch (strip(o.get("function").getAsString())) {
            // The add flag of set_count is ignored, so counts are always set.
            case "set_count": return SetItemCountFunction.setCount(number(o.get("count"))).build();
            case "apply_bonus": {
                if (!o.has("parameters") || !strip(o.get("formula").getAsString()).equals("binomial_with_bonus_count")) break;
                JsonObject p = o.getAsJsonObject("parameters");
                // Minecraft adds the tool's enchantment level to the extra rounds; here only extra
                // is used.
                int n = p.get("extra").getAsInt();
                float chance = p.get("probability").getAsFloat();
                return (stack, ctx) -> {
                    for (int i = 0; i < n; i++) if (ctx.getRandom().nextFloat() < chance) stack.grow(1);
                    return stack;
                };
            }
            default: break;
        }
        return (stack, ctx) -> stack;
    }

    private static LootItemCondition condition(JsonObject o) {
        switch (strip(o.get("condition").getAsString())) {
            case "random_chance": return LootItemRandomChanceCondition.randomChance(o.get("chance").getAsFloat()).build();
            // Minecraft keeps the drop with a chance of one over the explosion radius when there
            // is one; here it always passes.
            case "survives_explosion": return ctx -> true;
            case "inverted": return condition(o.getAsJsonObject("term")).negate()::test;
            case "block_state_property": {
                Identifier block = Identifier.parse(o.get("block").getAsString());
                JsonObject props = o.has("properties") ? o.getAsJsonObject("properties") : new JsonObject();
                return ctx -> {
                    BlockState s = ctx.getBlockState();
                    if (s == null || !BuiltInRegistries.BLOCK.getKey(s.getBlock()).equals(block)) return false;
                    for (Map.Entry<String, JsonElement> e : props.entrySet()) if (!matches(s, e.getKey(), e.getValue())) return false;
                    return true;
                };
            }
            default: return ctx -> false; // tool, enchantment and other conditions are not modelled
        }
    }

    private static boolean matches(BlockState s, String name, JsonElement want) {
        for (Property<?> p : s.getProperties()) {
            if (!p.getName().equals(name)) continue;
            String have = value(s, p);
            if (want.isJsonPrimitive()) return have.equals(want.getAsString());
            JsonObject range = want.getAsJsonObject();
            int v = Integer.parseInt(have);
            return (!range.has("min") || v >= range.get("min").getAsInt()) && (!range.has("max") || v <= range.get("max").getAsInt());
        }
        return false;
    }

    private static <T extends Comparable<T>> String value(BlockState s, Property<T> p) { return p.getName(s.getValue(p)); }

    /** A constant, {"min","max"} (uniform) or {"n","p"} (binomial) number. */
    private static NumberProvider number(JsonElement e) {
        if (e == null) return ContextIntProviders.exactly(1);
        if (e.isJsonPrimitive()) return ContextIntProviders.exactly(Math.round(e.getAsFloat()));
        JsonObject o = e.getAsJsonObject();
        if (o.has("n")) {
            int n = o.get("n").getAsInt();
            float p = o.get("p").getAsFloat();
            return ctx -> { int k = 0; for (int i = 0; i < n; i++) if (ctx.getRandom().nextFloat() < p) k++; return k; };
        }
        if (o.has("value")) return ContextIntProviders.exactly(Math.round(o.get("value").getAsFloat()));
        float min = o.get("min").getAsFloat(), max = o.get("max").getAsFloat();
        // Minecraft picks a whole number uniformly from min to max; rounding here halves the ends,
        // so min 1, max 3 gives 1, 2 and 3 at 25, 50 and 25 percent.
        return ctx -> Math.round(min + ctx.getRandom().nextFloat() * (max - min));
    }

    private static JsonArray arr(JsonObject o, String key) { return o.has(key) ? o.getAsJsonArray(key) : new JsonArray(); }
    private static String strip(String id) { return id.startsWith("minecraft:") ? id.substring(10) : id; }
}
