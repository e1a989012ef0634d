/*
 * Rolls loot tables many times through the TestGame "loot" command and searches the combined
 * output. 400 oak-leaf rolls must include both an acorn and an empty roll. 100 taiga-house chests
 * must hold both the acorn and the bedding. 100 end-city chests must hold nothing from the mod.
 */
package pro.raltania.mochipets.registry;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** Oak leaves sometimes drop an acorn; the named chests sometimes hold the mod's food; other tables are left alone. */
class ModLootModifiersTest {

    /**
     * Builds n copies of one command so a single play call runs the same roll n times.
     */
    private static String[] times(int n, String line) {
        String[] lines = new String[n];
        Arrays.fill(lines, line);
        return lines;
    }

    @Test
    void acornsFromOakLeavesAndFoodInChests() {
        TestGame game = new TestGame();
        String leaves = game.play(times(400, "loot minecraft:blocks/oak_leaves"));
        // Requiring both outcomes checks that the acorn drops sometimes, neither never nor on
        // every roll.
        assertTrue(leaves.contains("1 mochipets:acorn (Acorn)") && leaves.contains("oak_leaves: nothing"));
        String house = game.play(times(100, "loot minecraft:chests/village/village_taiga_house"));
        assertTrue(house.contains("mochipets:acorn") && house.contains("mochipets:hamster_bedding"));
        assertFalse(game.play(times(100, "loot minecraft:chests/end_city_treasure")).contains("mochipets:"));
    }
}
