// Stand-in for Minecraft's net.minecraft.world.level.levelgen.GenerationStep: the feature placement steps.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    public enum Decoration { VEGETAL_DECORATION }

    private GenerationStep() {}
}
