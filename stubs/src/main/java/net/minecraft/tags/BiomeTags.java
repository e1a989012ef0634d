// Stand-in for Minecraft's net.minecraft.tags.BiomeTags: the biome tags the mod reads, with their vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_FOREST = tag("is_forest", "forest", "flower_forest", "birch_forest",
            "old_growth_birch_forest", "dark_forest", "pale_garden", "grove");
    public static final TagKey<Biome> IS_JUNGLE = tag("is_jungle", "bamboo_jungle", "jungle", "sparse_jungle");
    public static final TagKey<Biome> IS_TAIGA = tag("is_taiga", "taiga", "snowy_taiga", "old_growth_pine_taiga", "old_growth_spruce_taiga");
    public static final TagKey<Biome> IS_SAVANNA = tag("is_savanna", "savanna", "savanna_plateau", "windswept_savanna");
    public static final TagKey<Biome> IS_BEACH = tag("is_beach", "beach", "snowy_beach");
    public static final TagKey<Biome> IS_BADLANDS = tag("is_badlands", "badlands", "eroded_badlands", "wooded_badlands");
    public static final TagKey<Biome> IS_MOUNTAIN = tag("is_mountain", "meadow", "frozen_peaks", "jagged_peaks",
            "stony_peaks", "snowy_slopes", "cherry_grove");
    public static final TagKey<Biome> IS_NETHER = tag("is_nether", "nether_wastes", "soul_sand_valley",
            "crimson_forest", "warped_forest", "basalt_deltas");
    public static final TagKey<Biome> IS_END = tag("is_end", "the_end", "end_highlands", "end_midlands", "small_end_islands", "end_barrens");
    public static final TagKey<Biome> SPAWNS_COLD_VARIANT_FARM_ANIMALS = tag("spawns_cold_variant_farm_animals",
            "snowy_plains", "ice_spikes", "frozen_peaks", "jagged_peaks", "snowy_slopes", "frozen_ocean",
            "deep_frozen_ocean", "grove", "deep_dark", "frozen_river", "snowy_taiga", "snowy_beach", "cold_ocean",
            "deep_cold_ocean", "old_growth_pine_taiga", "old_growth_spruce_taiga", "taiga", "windswept_forest",
            "windswept_gravelly_hills", "windswept_hills", "stony_peaks",
            "the_end", "end_highlands", "end_midlands", "small_end_islands", "end_barrens");

    /**
     * Members are fixed in code here; in Minecraft, biome tags come from data pack JSON, which
     * packs can extend or replace.
     */
    private static TagKey<Biome> tag(String name, String... members) { return TagKey.vanilla(Registries.BIOME, name, members); }

    private BiomeTags() {}
}
