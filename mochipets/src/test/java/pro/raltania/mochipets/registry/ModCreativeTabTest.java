package pro.raltania.mochipets.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** The Mochi Pets tab holds every item of the mod in the code's order; vanilla tabs get theirs through the event. */
class ModCreativeTabTest {

    @Test
    void tabsHoldTheModsItems() {
        TestGame game = new TestGame();
        String[] tab = game.play("tab mochipets:mochi").split("\n");
        assertEquals(39, tab.length); // the title line and 38 items
        // The title line is index 0, so tab[1] is the first item and tab[38] the last.
        assertTrue(tab[1].contains("mochipets:mochi_spawn_egg") && tab[6].contains("minecraft:written_book (Mochi Pets)")
                && tab[38].contains("mochipets:hamster_food_mix_crate"), String.join("\n", tab));
        String tools = game.play("tab minecraft:tools_and_utilities");
        assertTrue(tools.contains("mochipets:pet_carrier") && tools.contains("mochipets:mochi_whistle"), tools);
        assertTrue(game.play("tab minecraft:functional_blocks").contains("mochipets:mochi_bed_cherry"));
    }
}
