// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootPool: rolls picking one passing entry each.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final List<LootItemFunction> functions;

    private LootPool(NumberProvider rolls, List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        this.rolls = rolls; this.entries = entries; this.conditions = conditions; this.functions = functions;
    }

    public static Builder lootPool() { return new Builder(); }

    public void addRandomItems(Consumer<ItemStack> out, LootContext ctx) {
        if (!conditions.stream().allMatch(c -> c.test(ctx))) return;
        for (int n = rolls.getInt(ctx); n > 0; n--) {
            List<LootPoolEntryContainer> chosen = entries.stream().map(e -> e.choose(ctx)).filter(Objects::nonNull).toList();
            if (chosen.isEmpty()) continue;
            // Every passing entry is equally likely here, while Minecraft picks by entry weight
            // adjusted by luck and takes a lone passing entry without drawing a random number.
            chosen.get(ctx.getRandom().nextInt(chosen.size())).createItemStack(stack -> {
                for (LootItemFunction f : functions) stack = f.apply(stack, ctx);
                out.accept(stack);
            }, ctx);
        }
    }

    @Override public String toString() { return "pool" + (conditions.isEmpty() ? "" : " (conditional)") + " " + entries; }

    public static class Builder {
        private NumberProvider rolls = ctx -> 1;
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();

        public Builder setRolls(NumberProvider rolls) { this.rolls = rolls; return this; }
        public Builder add(LootPoolEntryContainer.Builder<?> entry) { entries.add(entry.build()); return this; }
        public Builder when(LootItemCondition.Builder condition) { conditions.add(condition.build()); return this; }
        public Builder apply(LootItemFunction.Builder function) { functions.add(function.build()); return this; }
        public LootPool build() { return new LootPool(rolls, List.copyOf(entries), List.copyOf(conditions), List.copyOf(functions)); }
    }
}
