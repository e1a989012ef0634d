/*
 * Drives the ability screen with scripted clicks and checks the pet's mode flags and archer stance
 * after each one. The pet is first levelled to 18 and given a bow. The tile helper finds each tile
 * by its item icon in the screen dump and clicks inside it. The archery option of the shared
 * config is turned off only inside the try block and restored in finally, so later tests see it on
 * again.
 */
package pro.raltania.mochipets.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiModes;
import pro.raltania.mochipets.entity.MochiProgression;

/** The ability tiles toggle her habits and the archer stance; a disabled stance tile does nothing. */
class MochiAbilityScreenTest {

    /** A click on the tile that shows the item's icon. */
    private static String tile(TestGame game, String item) {
        // The screen dump prints each drawn item with its position; groups 1 and 2 capture the
        // icon's x and y.
        Matcher m = Pattern.compile("item @(\\d+),(\\d+): " + item).matcher(game.play("screen"));
        assertTrue(m.find(), item);
        // Adding 8 to each coordinate clicks inside the icon rather than on its corner. For
        // example, an icon drawn at 40,60 gives "click 48 68".
        return "click " + (Integer.parseInt(m.group(1)) + 8) + " " + (Integer.parseInt(m.group(2)) + 8);
    }

    @Test
    void tilesToggleHabitsAndStance() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2");
        MochiEntity mochi = game.level.getEntitiesOfClass(MochiEntity.class, game.player.getBoundingBox().inflate(8), m -> true).get(0);
        mochi.tame(game.player);
        mochi.addXp(MochiProgression.totalXpFor(18));
        // The level-18 XP and the bow moved through the menu slots are set up before Abilities
        // opens, because the stance tile is expected to toggle.
        game.play("give minecraft:bow", "key open_menu", "slot 43", "slot 8", "click Abilities");
        assertInstanceOf(MochiAbilityScreen.class, Minecraft.getInstance().screen);

        // PICKUP starts on, so the first hopper click turns it off and the second turns it back
        // on. The sword click in between turns DEFEND off.
        assertTrue(mochi.modeOn(MochiModes.PICKUP));
        game.play(tile(game, "minecraft:hopper"));
        assertFalse(mochi.modeOn(MochiModes.PICKUP));
        game.play(tile(game, "minecraft:iron_sword"));
        assertFalse(mochi.modeOn(MochiModes.DEFEND));
        game.play(tile(game, "minecraft:hopper"));
        assertTrue(mochi.modeOn(MochiModes.PICKUP));
        game.play(tile(game, "minecraft:spectral_arrow"));
        assertTrue(mochi.archerStance());

        // This changes the shared config singleton; the finally block restores it even when an
        // assertion fails.
        MochiConfig.get().archery = false;
        try {
            // The tile's click coordinates are reused as a hover to read its tooltip.
            String hover = tile(game, "minecraft:spectral_arrow").replace("click", "hover");
            assertTrue(game.play(hover).contains("Disabled in settings"));
            game.play(hover.replace("hover", "click"));
            // The stance is still true from the earlier click, which shows that the disabled tile
            // ignored this one.
            assertTrue(mochi.archerStance(), "a disabled tile does not toggle");
        } finally {
            MochiConfig.get().archery = true;
        }
    }
}
