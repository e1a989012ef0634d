// Stand-in for Fabric API's net.fabricmc.fabric.api.loot.v3.LootTableEvents: lets mods add pools when a loot table is loaded.
package net.fabricmc.fabric.api.loot.v3;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootTableEvents {
    public static final Event<Modify> MODIFY = new Event<>(ls -> (k, b, s, r) -> ls.forEach(l -> l.modifyLootTable(k, b, s, r)));

    @FunctionalInterface
    public interface Modify {
        void modifyLootTable(ResourceKey<LootTable> key, LootTable.Builder tableBuilder, LootTableSource source, HolderLookup.Provider registries);
    }

    private LootTableEvents() {}
}
