// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: the vanilla fluids, with their real ids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * No flowing lava is registered here, unlike Minecraft.
 */
public final class Fluids {
    public static final Fluid EMPTY = reg("empty", false);
    public static final Fluid WATER = reg("water", true);
    public static final Fluid FLOWING_WATER = reg("flowing_water", false);
    public static final Fluid LAVA = reg("lava", true);

    private static Fluid reg(String id, boolean source) {
        return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(id), new Fluid(source));
    }

    private Fluids() {}
}
