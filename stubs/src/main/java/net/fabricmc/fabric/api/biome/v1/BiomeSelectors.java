// Stand-in for Fabric API's net.fabricmc.fabric.api.biome.v1.BiomeSelectors: ready-made biome predicates.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public final class BiomeSelectors {
    public static Predicate<BiomeSelectionContext> tag(TagKey<Biome> tag) { return ctx -> ctx.hasTag(tag); }

    private BiomeSelectors() {}
}
