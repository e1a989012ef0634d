// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome: a data-driven biome, known here only by its key and tags.
package net.minecraft.world.level.biome;

public final class Biome {}
