// Stand-in for Minecraft's net.minecraft.tags.FluidTags: the fluid tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.vanilla(Registries.FLUID, "water", "water", "flowing_water");
    public static final TagKey<Fluid> LAVA = TagKey.vanilla(Registries.FLUID, "lava", "lava");

    private FluidTags() {}
}
