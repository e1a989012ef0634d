// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.NumberProvider: a number drawn per roll.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

@FunctionalInterface
public interface NumberProvider {
    int getInt(LootContext ctx);
}
