/*
 * Sets up natural mochi spawning in two layers. A placement predicate, registered with
 * SpawnPlacements, decides whether a chosen block is acceptable. Biome modifiers add CREATURE
 * spawn entries with weight and group size to selected biomes. Both layers read MochiConfig:
 * naturalSpawn is checked on every placement attempt, and netherSpawn inside the nether biome
 * selector. byPath matches biomes by path alone.
 */
package pro.raltania.mochipets.registry;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

import pro.raltania.mochipets.MochiConfig;

/**
 * Natural spawning: placement rule gated by config, plus biome spawns added through fabric-api's
 * biome modifiers.
 */
public final class ModSpawns {

    private ModSpawns() {}

    public static void init() {
        // Placement is on the ground, using the heightmap that ignores leaves. As a result,
        // surface spawns land under tree canopies rather than on top of them.
        SpawnPlacements.register(ModEntities.MOCHI, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (type, level, reason, pos, random) -> {
                    // Read on each call, so turning naturalSpawn off stops new natural spawns,
                    // including nether ones, without removing the biome entries.
                    if (!MochiConfig.get().naturalSpawn) return false;
                    // On nylium, soul fire base blocks or netherrack the nether rule applies;
                    // everywhere else the vanilla animal rule runs.
                    if (level.getBlockState(pos.below()).is(BlockTags.NYLIUM)
                            || level.getBlockState(pos.below()).is(BlockTags.SOUL_FIRE_BASE_BLOCKS)
                            || level.getBlockState(pos.below()).is(Blocks.NETHERRACK)) {
                        // These blocks take the nether branch wherever they appear, not only in
                        // the Nether. They bypass the animal rule and need only clearance and no
                        // fluid.
                        return netherRules(level, pos);
                    }
                    return Animal.checkAnimalSpawnRules(type, level, reason, pos, random);
                });

        // The arguments after the selector are weight, then minimum and maximum group size. For
        // example, jungles get weight 10 with groups of 2 to 5. A biome matched by two selectors
        // receives two separate entries.
        addSpawn(BiomeSelectors.tag(BiomeTags.IS_JUNGLE), 10, 2, 5);
        addSpawn(BiomeSelectors.tag(BiomeTags.IS_FOREST), 8, 2, 4);
        addSpawn(BiomeSelectors.tag(BiomeTags.IS_TAIGA), 8, 2, 4);
        addSpawn(byPath("plains", "sunflower_plains", "meadow"), 6, 2, 4);
        addSpawn(byPath("cherry_grove"), 9, 2, 4);
        addSpawn(byPath("swamp", "mangrove_swamp"), 5, 1, 3);
        addSpawn(BiomeSelectors.tag(BiomeTags.IS_SAVANNA), 5, 2, 3);
        addSpawn(byPath("grove", "snowy_plains", "snowy_taiga", "snowy_slopes"), 5, 2, 3);
        addSpawn(BiomeSelectors.tag(BiomeTags.IS_BEACH), 3, 1, 2);
        addSpawn(BiomeSelectors.tag(BiomeTags.IS_BADLANDS), 3, 1, 2);
        addSpawn(byPath("mushroom_fields"), 4, 1, 2);

        // Nether spawns, gated by config.
        BiomeModifications.addSpawn(
                ctx -> MochiConfig.get().netherSpawn && ctx.hasTag(BiomeTags.IS_NETHER),
                MobCategory.CREATURE, ModEntities.MOCHI, 4, 1, 2);
    }

    /** Two air blocks of clearance (at and above pos), with no fluid at or below pos. */
    private static boolean netherRules(ServerLevelAccessor level,
                                       BlockPos pos) {
        // All four checks must pass. Air at pos and pos.above gives room for the mob, and the
        // fluid checks reject spots in or just above lava or water.
        return level.getBlockState(pos).isAir()
                && level.getBlockState(pos.above()).isAir()
                && level.getFluidState(pos).isEmpty()
                && level.getFluidState(pos.below()).isEmpty();
    }

    private static void addSpawn(Predicate<BiomeSelectionContext> where,
                                 int weight, int min, int max) {
        BiomeModifications.addSpawn(where, MobCategory.CREATURE, ModEntities.MOCHI, weight, min, max);
    }

    /**
     * Compares only the path of the biome key and ignores the namespace, so a modded biome with a
     * path such as "plains" also matches. With no paths given, the predicate matches nothing.
     */
    private static Predicate<BiomeSelectionContext> byPath(String... paths) {
        return ctx -> {
            String path = ctx.getBiomeKey().identifier().getPath();
            for (String p : paths) if (p.equals(path)) return true;
            return false;
        };
    }
}
