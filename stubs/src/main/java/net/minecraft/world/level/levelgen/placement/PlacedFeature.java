// Stand-in for Minecraft's net.minecraft.world.level.levelgen.placement.PlacedFeature: a data-driven feature, known here by key.
package net.minecraft.world.level.levelgen.placement;

public final class PlacedFeature {}
