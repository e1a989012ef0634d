// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable: pools rolled together.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) { this.pools = pools; }

    public static Builder lootTable() { return new Builder(); }

    public List<ItemStack> getRandomItems(LootContext ctx) {
        List<ItemStack> out = new ArrayList<>();
        // Minecraft also splits stacks larger than their maximum size; here pool output is kept
        // whole.
        for (LootPool pool : pools) pool.addRandomItems(out::add, ctx);
        return out;
    }

    @Override public String toString() { return "LootTable" + pools; }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder withPool(LootPool.Builder pool) { pools.add(pool.build()); return this; }
        public LootTable build() { return new LootTable(List.copyOf(pools)); }
    }
}
