// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: a pool entry with conditions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) { this.conditions = conditions; }

    protected final boolean canRun(LootContext ctx) { return conditions.stream().allMatch(c -> c.test(ctx)); }

    /** The entry that takes part in this roll: this one if its conditions pass, else none. */
    public LootPoolEntryContainer choose(LootContext ctx) { return canRun(ctx) ? this : null; }
    public abstract void createItemStack(Consumer<ItemStack> out, LootContext ctx);

    public abstract static class Builder<T extends Builder<T>> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();

        @SuppressWarnings("unchecked")
        public T when(LootItemCondition.Builder condition) { conditions.add(condition.build()); return (T) this; }
        public abstract LootPoolEntryContainer build();
    }
}
