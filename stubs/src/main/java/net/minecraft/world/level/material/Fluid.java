// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: a fluid kind (source or flowing).
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState;

    Fluid(boolean source) { defaultState = new FluidState(this, source); }

    public FluidState defaultFluidState() { return defaultState; }
}
