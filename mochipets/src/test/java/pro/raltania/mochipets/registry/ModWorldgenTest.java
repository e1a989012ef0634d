/*
 * Reads the lines the TestGame "biome" command prints for a biome and keeps only the mod's feature
 * entries. Cherry grove must get the cucumber patch, taiga the green bean patch, meadow both in
 * that order, and desert none, each at the vegetal decoration step.
 */
package pro.raltania.mochipets.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** The wild cucumber and green bean patches are added to the biomes the code names, at vegetal decoration. */
class ModWorldgenTest {

    private static String features(TestGame game, String biome) {
        // Keeps lines containing "feature ", cuts each one after "mochipets:" (10 characters) and
        // joins them with commas. For example, "... mochipets:wild_cucumber_patch
        // VEGETAL_DECORATION" becomes "wild_cucumber_patch VEGETAL_DECORATION".
        return String.join(",", Arrays.stream(game.play("biome " + biome).split("\n")).filter(l -> l.contains("feature "))
                .map(l -> l.substring(l.indexOf("mochipets:") + 10)).toList());
    }

    @Test
    void wildPlantPatchesGoWhereTheCodeSays() {
        TestGame game = new TestGame();
        assertEquals("wild_cucumber_patch VEGETAL_DECORATION", features(game, "minecraft:cherry_grove"));
        assertEquals("wild_green_bean_patch VEGETAL_DECORATION", features(game, "minecraft:taiga"));
        assertEquals("wild_cucumber_patch VEGETAL_DECORATION,wild_green_bean_patch VEGETAL_DECORATION", features(game, "minecraft:meadow"));
        // No feature lines joins to the empty string, so the desert gets none of the patches.
        assertEquals("", features(game, "minecraft:desert"));
    }
}
