// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition: passes with a chance.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;

public record LootItemRandomChanceCondition(float probability) implements LootItemCondition {
    public static LootItemCondition.Builder randomChance(float probability) { return () -> new LootItemRandomChanceCondition(probability); }

    @Override public boolean test(LootContext ctx) { return ctx.getRandom().nextFloat() < probability; }
}
