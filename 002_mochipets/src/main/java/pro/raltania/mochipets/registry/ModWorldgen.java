package pro.raltania.mochipets.registry;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Wild veggie plants added to natural biomes via Fabric biome modifications. */
public final class ModWorldgen {

	private static ResourceKey<PlacedFeature> placed(String path) {
		return ResourceKey.create(Registries.PLACED_FEATURE,
			Identifier.fromNamespaceAndPath("mochipets", path));
	}

	public static void init() {
		BiomeModifications.addFeature(
			BiomeSelectors.tag(BiomeTags.IS_FOREST),
			GenerationStep.Decoration.VEGETAL_DECORATION,
			placed("wild_cucumber_patch"));
		BiomeModifications.addFeature(
			BiomeSelectors.tag(BiomeTags.IS_JUNGLE),
			GenerationStep.Decoration.VEGETAL_DECORATION,
			placed("wild_cucumber_patch"));
		BiomeModifications.addFeature(
			BiomeSelectors.tag(BiomeTags.IS_TAIGA),
			GenerationStep.Decoration.VEGETAL_DECORATION,
			placed("wild_green_bean_patch"));
		BiomeModifications.addFeature(
			BiomeSelectors.tag(BiomeTags.IS_FOREST),
			GenerationStep.Decoration.VEGETAL_DECORATION,
			placed("wild_green_bean_patch"));
	}

	private ModWorldgen() {}
}
