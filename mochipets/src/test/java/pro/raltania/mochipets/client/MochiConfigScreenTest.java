/*
 * Opens the settings screen two ways, from the ModMenu command and from the pet's info book, and
 * toggles one option from each. Each change is checked both in the in-memory MochiConfig and in
 * the text of mochipets.json in the loader's config directory. The finally block restores both
 * options and saves, so the shared config and the file on disk go back to their defaults for other
 * tests.
 */
package pro.raltania.mochipets.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;

/** The settings screen, from ModMenu and from the book, changes options and saves them to config/mochipets.json. */
class MochiConfigScreenTest {

    @Test
    void settingsAreSaved() throws Exception {
        TestGame game = new TestGame();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("mochipets.json");
        try {
            assertTrue(game.play("modmenu").contains("Screen MochiConfigScreen: Mochi Pets Settings"));
            game.play("click Gifts", "click Done");
            assertFalse(MochiConfig.get().petGifts);
            // Reading the saved JSON text shows the edit was written to disk, not only kept in
            // memory.
            assertTrue(Files.readString(file).contains("\"petGifts\": false"));

            // From the book, with a pet on the shoulder: each frame draws her through MochiConfig.live().
            game.play("summon mochipets:mochi 2 64 2");
            game.level.getEntitiesOfClass(MochiEntity.class, game.player.getBoundingBox().inflate(8), m -> true).get(0).tame(game.player);
            // The wait and the render between the Archery click and Done give a live reload the
            // chance to run while the edit is pending.
            game.play("key perch", "key info", "click Settings", "click Archery", "wait 1.1", "render @s");
            assertInstanceOf(MochiConfigScreen.class, Minecraft.getInstance().screen);
            game.play("click Done");
            // A settings screen opened from the book returns to the book on Done, not to the game.
            assertInstanceOf(MochiInfoScreen.class, Minecraft.getInstance().screen);
            // The edit must still hold after the live reload that ran during the wait.
            assertFalse(MochiConfig.get().archery, "the edit outlives a live reload");
            assertTrue(Files.readString(file).contains("\"archery\": false"));
        } finally {
            MochiConfig.get().petGifts = true;
            MochiConfig.get().archery = true;
            MochiConfig.save();
        }
    }
}
