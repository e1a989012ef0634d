/*
 * Sets biome and dimension through TestGame commands, runs spawn attempts, and reads the spawn
 * entries and results printed. The desert lists nothing. The jungle lists a CREATURE entry of
 * weight 10 in groups of 2-5 and spawns a pet. Nether wastes in the nether list weight 4 in groups
 * of 1-2 and spawn one there. With naturalSpawn turned off, no pet spawns.
 */
package pro.raltania.mochipets.registry;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.TestGame;

/** Mochi spawn naturally in the biomes the code names, by the placement rule (overworld animal rule, nether rule, config switch). */
class ModSpawnsTest {

    @Test
    void mochiSpawnNaturallyWhereTheRulesAllow() {
        TestGame game = new TestGame();
        String out = game.play("biome minecraft:desert", "spawn", "biome minecraft:jungle", "spawn");
        assertTrue(out.contains("Nothing spawns in this biome") && out.contains("spawn mochipets:mochi CREATURE weight 10 group 2-5"), out);
        assertTrue(out.contains("[game] Spawned #") && out.contains("mochipets:mochi \"Mochi\" at "), out);
        out = game.play("dimension minecraft:the_nether", "biome minecraft:nether_wastes", "spawn");
        // (?s) lets .* match across the line breaks of the multi-line output.
        assertTrue(out.contains("weight 4 group 1-2") && out.matches("(?s).*Spawned #\\d+ mochipets:mochi \"Mochi\" at \\S+ \\S+ \\S+ in minecraft:the_nether.*"), out);

        MochiConfig.get().naturalSpawn = false;
        // The switch is put back in the finally block before the captured output is checked, so a
        // failed spawn command still leaves natural spawning on for later tests.
        try {
            out = game.play("spawn");
        } finally {
            MochiConfig.get().naturalSpawn = true;
        }
        assertFalse(out.contains("Spawned"), out);
        assertTrue(out.contains("No mochipets:mochi could spawn here"), out);
    }
}
