/*
 * Adds the mod's wild cucumber and green bean patch features to biome generation through
 * fabric-api biome modifiers. Each addTo call registers the feature, referenced by key only, into
 * the vegetal decoration step of the biomes its selector accepts. Forests and meadows appear in
 * both lists, so they get both patch types.
 */
package pro.raltania.mochipets.registry;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class ModWorldgen {

    private ModWorldgen() {}

    /**
     * Only builds a key in the placed feature registry. The feature is resolved when fabric-api
     * applies the modification.
     */
    private static ResourceKey<PlacedFeature> placed(String path) {
        return ResourceKey.create(Registries.PLACED_FEATURE,
                Identifier.fromNamespaceAndPath("mochipets", path));
    }

    /**
     * Listing one feature under several selectors creates separate modifications. If a biome
     * matches more than one of them, for example a jungle also tagged as forest, it could receive
     * the same feature more than once.
     */
    public static void init() {
        // Wild cucumber patches.
        addTo(BiomeSelectors.tag(BiomeTags.IS_FOREST), "wild_cucumber_patch");
        addTo(BiomeSelectors.tag(BiomeTags.IS_JUNGLE), "wild_cucumber_patch");
        addTo(byPath("plains", "sunflower_plains", "meadow", "cherry_grove", "swamp", "mangrove_swamp"),
                "wild_cucumber_patch");
        // Wild green bean patches.
        addTo(BiomeSelectors.tag(BiomeTags.IS_TAIGA), "wild_green_bean_patch");
        addTo(BiomeSelectors.tag(BiomeTags.IS_FOREST), "wild_green_bean_patch");
        addTo(BiomeSelectors.tag(BiomeTags.IS_SAVANNA), "wild_green_bean_patch");
        addTo(byPath("meadow", "grove", "snowy_plains", "snowy_taiga"), "wild_green_bean_patch");
    }

    private static void addTo(Predicate<BiomeSelectionContext> where, String feature) {
        BiomeModifications.addFeature(where, GenerationStep.Decoration.VEGETAL_DECORATION, placed(feature));
    }

    /**
     * Same path-only matching as in ModSpawns: namespaces are ignored, and an empty argument list
     * matches no biome.
     */
    private static Predicate<BiomeSelectionContext> byPath(String... paths) {
        return ctx -> {
            String path = ctx.getBiomeKey().identifier().getPath();
            for (String p : paths) if (p.equals(path)) return true;
            return false;
        };
    }
}
