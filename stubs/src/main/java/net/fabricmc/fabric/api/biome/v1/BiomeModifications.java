// Stand-in for Fabric API's net.fabricmc.fabric.api.biome.v1.BiomeModifications: records added spawns and features per biome selector.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    public record Spawn(Predicate<BiomeSelectionContext> where, MobCategory category, EntityType<?> type, int weight, int min, int max) {}
    public record Feature(Predicate<BiomeSelectionContext> where, GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {}

    /** What the biomes received; a biome has those whose selector accepts it. */
    public static final List<Spawn> SPAWNS = new ArrayList<>();
    public static final List<Feature> FEATURES = new ArrayList<>();

    /**
     * Only records the spawn in SPAWNS; Fabric API applies it to the spawn settings of the
     * matching biomes when the world's registries load.
     */
    public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type, int weight, int minGroupSize, int maxGroupSize) {
        SPAWNS.add(new Spawn(selector, category, type, weight, minGroupSize, maxGroupSize));
    }

    public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
        FEATURES.add(new Feature(selector, step, feature));
    }

    private BiomeModifications() {}
}
