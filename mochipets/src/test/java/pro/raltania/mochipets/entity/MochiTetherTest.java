/*
 * Checks following across distance and dimensions. The owner walks away and the pet must keep up;
 * he then changes dimension and she must arrive with him. With crossDimensionFollow switched off,
 * she must stay behind in the Nether and the owner must be told where she is.
 */
package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.TestGame;

/** Following: she follows her walking owner, is brought along to another dimension, and is missed when left behind. */
class MochiTetherTest {

    @Test
    void sheFollowsAcrossDimensionsAndIsMissedWhenLeftBehind() {
        TestGame game = new TestGame();
        MochiEntity mochi = game.tameMochi(2, 2);
        // The owner walks for 200 ticks and then stops, and she gets 40 more ticks to catch up.
        game.play("move forward", "tick 200", "move", "tick 40");
        assertTrue(Math.hypot(game.player.getX(), game.player.getZ()) > 25, "the owner walked");
        // She must be within 10 blocks (squared distance 100) of the owner.
        assertTrue(mochi.distanceToSqr(game.player) < 100, "she followed: " + mochi.position());

        game.play("dimension minecraft:the_nether", "tick 40");
        assertSame(game.player.level(), mochi.level(), "brought along");
        assertTrue(mochi.distanceToSqr(game.player) < 100);

        // The config is global, so the finally block turns cross-dimension following back on for
        // the other tests.
        MochiConfig.get().crossDimensionFollow = false;
        try {
            String out = game.play("dimension minecraft:overworld", "tick 40");
            assertEquals("minecraft:the_nether", mochi.dimKey(), "left behind");
            assertTrue(out.contains("[chat] Mochi is far behind you, at ") && out.contains("(The Nether)"), out);
        } finally {
            MochiConfig.get().crossDimensionFollow = true;
        }
    }
}
