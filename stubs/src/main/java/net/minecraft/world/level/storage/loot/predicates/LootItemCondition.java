// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition: a test on the loot context.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

@FunctionalInterface
public interface LootItemCondition extends Predicate<LootContext> {
    @FunctionalInterface
    interface Builder {
        LootItemCondition build();
    }
}
