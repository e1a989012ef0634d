/*
 * Chooses a MochiVariant for a position from the biome found there. pick first rolls a fixed
 * chance to ignore the biome and return any variant by id. Otherwise it maps the biome to one of
 * the constant palette arrays, checking fragments of the biome key's path before the vanilla biome
 * tags, and returns a random entry. The class has no state beyond these constant arrays.
 */
package pro.raltania.mochipets.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

public final class MochiBiomePalette {

    /**
     * Percent chance out of 100: nextInt(100) yields 0 to 99, so the values 0 to 17 (18 of 100
     * rolls) skip the biome palettes.
     */
    private static final int OFF_PALETTE_CHANCE = 18;

    /**
     * Palettes may share variants, and SNOWY is reached from two separate branches of pick.
     */
    private static final MochiVariant[] SNOWY = {MochiVariant.SNOW, MochiVariant.CLOUD, MochiVariant.SKY, MochiVariant.ASH, MochiVariant.CLASSIC};
    private static final MochiVariant[] JUNGLE = {MochiVariant.SAGE, MochiVariant.AQUA, MochiVariant.LEMON, MochiVariant.HONEY, MochiVariant.PANDA_RED};
    private static final MochiVariant[] SWAMP = {MochiVariant.SAGE, MochiVariant.MOCHA, MochiVariant.SHADOW, MochiVariant.PLUM};
    private static final MochiVariant[] CHERRY = {MochiVariant.BUBBLEGUM, MochiVariant.ROSE, MochiVariant.PEACH, MochiVariant.CORAL};
    private static final MochiVariant[] SAVANNA = {MochiVariant.HONEY, MochiVariant.CARAMEL, MochiVariant.LEMON, MochiVariant.BROWN};
    private static final MochiVariant[] BADLANDS = {MochiVariant.CARAMEL, MochiVariant.CORAL, MochiVariant.BROWN, MochiVariant.PANDA_RED};
    private static final MochiVariant[] TAIGA = {MochiVariant.SAGE, MochiVariant.ASH, MochiVariant.CHARCOAL, MochiVariant.SNOW, MochiVariant.MOCHA};
    private static final MochiVariant[] FOREST = {MochiVariant.CLASSIC, MochiVariant.BROWN, MochiVariant.CARAMEL, MochiVariant.SAGE, MochiVariant.HONEY};
    private static final MochiVariant[] MOUNTAIN = {MochiVariant.ASH, MochiVariant.CLOUD, MochiVariant.SKY, MochiVariant.SNOW};
    private static final MochiVariant[] BEACH = {MochiVariant.PEACH, MochiVariant.AQUA, MochiVariant.CLOUD, MochiVariant.LEMON};
    private static final MochiVariant[] MUSHROOM = {MochiVariant.CORAL, MochiVariant.PLUM, MochiVariant.BERRY, MochiVariant.LAVENDER};
    private static final MochiVariant[] NETHER = {MochiVariant.CORAL, MochiVariant.ONYX, MochiVariant.PLUM, MochiVariant.BERRY, MochiVariant.CHARCOAL};
    private static final MochiVariant[] END = {MochiVariant.LAVENDER, MochiVariant.MIDNIGHT, MochiVariant.ONYX, MochiVariant.PLUM};
    private static final MochiVariant[] PLAINS = {MochiVariant.HONEY, MochiVariant.LEMON, MochiVariant.CLASSIC, MochiVariant.PEACH, MochiVariant.CLOUD};

    public static MochiVariant pick(LevelReader level, BlockPos pos, RandomSource random) {
        if (random.nextInt(100) < OFF_PALETTE_CHANCE) {
            // Draws uniformly over every variant id, so this path can return variants that appear
            // in no palette.
            return MochiVariant.byId(random.nextInt(MochiVariant.count()));
        }
        Holder<Biome> biome = level.getBiome(pos);
        // A biome without a registry key gives an empty path, which matches none of the name
        // checks below, so only the tag checks decide.
        String path = biome.unwrapKey().map(k -> k.identifier().getPath()).orElse("");

        // Branch order sets priority: a biome whose path contains "snowy" but which is also tagged
        // as taiga gets SNOWY, because the name checks come first.
        MochiVariant[] palette;
        if (path.contains("cherry")) {
            palette = CHERRY;
        } else if (path.contains("mushroom")) {
            palette = MUSHROOM;
        } else if (path.contains("swamp")) {
            palette = SWAMP;
        } else if (path.contains("snowy") || path.contains("frozen") || path.contains("ice_spikes") || path.contains("grove")) {
            palette = SNOWY;
        } else if (biome.is(BiomeTags.IS_NETHER)) {
            palette = NETHER;
        } else if (biome.is(BiomeTags.IS_END)) {
            palette = END;
        } else if (biome.is(BiomeTags.IS_BADLANDS)) {
            palette = BADLANDS;
        } else if (biome.is(BiomeTags.IS_SAVANNA)) {
            palette = SAVANNA;
        } else if (biome.is(BiomeTags.IS_JUNGLE)) {
            palette = JUNGLE;
        } else if (biome.is(BiomeTags.IS_TAIGA)) {
            palette = TAIGA;
        } else if (biome.is(BiomeTags.IS_MOUNTAIN)) {
            palette = MOUNTAIN;
        } else if (biome.is(BiomeTags.IS_BEACH)) {
            palette = BEACH;
        } else if (biome.is(BiomeTags.IS_FOREST)) {
            palette = FOREST;
        } else if (biome.is(BiomeTags.SPAWNS_COLD_VARIANT_FARM_ANIMALS)) {
            palette = SNOWY;
        } else {
            palette = PLAINS;
        }
        // Each palette is non-empty, so the bound is at least 4 and every entry is equally likely.
        return palette[random.nextInt(palette.length)];
    }

    private MochiBiomePalette() {}
}
