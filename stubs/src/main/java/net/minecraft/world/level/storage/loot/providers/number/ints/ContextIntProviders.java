// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProviders: constant and uniform ints.
package net.minecraft.world.level.storage.loot.providers.number.ints;

import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public final class ContextIntProviders {
    public static NumberProvider exactly(int value) { return ctx -> value; }
    public static NumberProvider between(int min, int max) { return ctx -> min + ctx.getRandom().nextInt(max - min + 1); }

    private ContextIntProviders() {}
}
