/*
 * Checks how MochiConfig handles its JSON file in the game's config folder. A missing file is
 * written with the defaults, and an edit to the file is read back while the game runs. A file that
 * fails to parse is left untouched while the defaults apply. Each test ends by deleting the file
 * and loading again, so later tests start from defaults.
 */
package pro.raltania.mochipets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.entity.MochiEntity;

/** A missing config file is written with the defaults; an edit to the file is picked up by MochiConfig.live(). */
class MochiConfigTest {

    @Test
    void defaultsWrittenAndEditsPickedUp() throws Exception {
        TestGame game = new TestGame();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("mochipets.json");
        // Deleting first makes load write a fresh default file, which is where the two keys
        // checked below come from.
        Files.deleteIfExists(file);
        MochiConfig.load();
        String defaults = Files.readString(file);
        assertTrue(defaults.contains("\"tameChanceOneIn\": 3") && defaults.contains("\"realShoulderMount\": true"), defaults);
        try {
            game.play("summon mochipets:mochi 2 64 2");
            game.level.getEntitiesOfClass(MochiEntity.class, game.player.getBoundingBox().inflate(8), m -> true).get(0).tame(game.player);
            assertTrue(game.play("key perch", "wait 1.1", "render @s").contains("[render] mochipets:mochi"), "drawn on the shoulder");
            Files.writeString(file, defaults.replace("\"realShoulderMount\": true", "\"realShoulderMount\": false"));
            // Waiting just over a second gives the live reader time to see the edited file before
            // the next render.
            assertFalse(game.play("wait 1.1", "render @s").contains("[render] mochipets:mochi"), "the edit is read back live");
            assertFalse(MochiConfig.get().realShoulderMount);
        } finally {
            // Delete, then load, so no edited file is left for later tests.
            Files.delete(file);
            MochiConfig.load();
        }
    }

    @Test
    void aFileThatCannotBeReadIsNotOverwritten() throws Exception {
        new TestGame();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("mochipets.json");
        // A string where a number belongs makes the file fail to parse.
        String mine = "{ \"tameChanceOneIn\": \"often\", \"realShoulderMount\": false }";
        Files.writeString(file, mine);
        try {
            MochiConfig.load();
            assertEquals(mine, Files.readString(file));
            // The file's realShoulderMount false is not applied either: the whole file is ignored
            // rather than partly used.
            assertTrue(MochiConfig.get().realShoulderMount, "the defaults meanwhile");
        } finally {
            Files.delete(file);
            MochiConfig.load();
        }
    }
}
