// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: the fluid in a block.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;
    private final boolean source;

    FluidState(Fluid type, boolean source) { this.type = type; this.source = source; }

    public Fluid getType() { return type; }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
    public boolean isSource() { return source; }
    public boolean is(Fluid fluid) { return type == fluid; }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(BuiltInRegistries.FLUID.getKey(type)); }
}
