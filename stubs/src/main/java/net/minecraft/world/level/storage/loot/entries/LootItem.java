// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootItem: an entry that yields one item, then its functions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;
    private final List<LootItemFunction> functions;

    private LootItem(Item item, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.item = item; this.functions = functions;
    }

    public static Builder lootTableItem(ItemLike item) { return new Builder(item.asItem()); }

    @Override public void createItemStack(Consumer<ItemStack> out, LootContext ctx) {
        ItemStack stack = new ItemStack(item);
        for (LootItemFunction f : functions) stack = f.apply(stack, ctx);
        if (!stack.isEmpty()) out.accept(stack);
    }

    @Override public String toString() { return "item " + BuiltInRegistries.ITEM.getKey(item) + (conditions.isEmpty() ? "" : " (conditional)"); }

    /**
     * Has no weight or quality setters, unlike Minecraft's single-entry builder.
     */
    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final Item item;
        private final List<LootItemFunction> functions = new ArrayList<>();

        Builder(Item item) { this.item = item; }

        public Builder apply(LootItemFunction.Builder function) { functions.add(function.build()); return this; }
        @Override public LootItem build() { return new LootItem(item, List.copyOf(conditions), List.copyOf(functions)); }
    }
}
