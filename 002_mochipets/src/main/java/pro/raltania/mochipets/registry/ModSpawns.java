package pro.raltania.mochipets.registry;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.levelgen.Heightmap;

import pro.raltania.mochipets.MochiConfig;

/** Natural spawn placement + rules, and biome-based spawn additions. */
public final class ModSpawns {

	public static void init() {
		SpawnPlacements.register(ModEntities.MOCHI,
			SpawnPlacementTypes.ON_GROUND,
			Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
			(type, level, reason, pos, random) ->
				MochiConfig.get().naturalSpawn
					&& Animal.checkAnimalSpawnRules(type, level, reason, pos, random));

		BiomeModifications.addSpawn(
			BiomeSelectors.tag(BiomeTags.IS_FOREST),
			MobCategory.CREATURE, ModEntities.MOCHI,
			8, 2, 4);
		BiomeModifications.addSpawn(
			BiomeSelectors.tag(BiomeTags.IS_TAIGA),
			MobCategory.CREATURE, ModEntities.MOCHI,
			8, 2, 4);
		BiomeModifications.addSpawn(
			BiomeSelectors.tag(BiomeTags.IS_JUNGLE),
			MobCategory.CREATURE, ModEntities.MOCHI,
			10, 2, 5);
	}

	private ModSpawns() {}
}
