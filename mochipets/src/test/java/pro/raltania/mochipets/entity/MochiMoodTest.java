/*
 * Checks the bond: care moves it up by one point and a tier message appears, and a hungry pet
 * complains and loses bond.
 */
package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** Mood and bond: petting and feeding raise the bond, its tier shows, an unfed pet cries for food. */
class MochiMoodTest {

    @Test
    void careRaisesTheBondAndHungerLowersIt() {
        TestGame game = new TestGame();
        MochiEntity mochi = game.tameMochi(2, 2);
        // At 69, one point of care reaches 70, where the Happy tier is asserted.
        game.play("data mochi Bond 69");
        String out = game.play("key pet", "give mochipets:mochi_treat", "select 1", "interact mochi");
        assertTrue(out.contains("[actionbar] Mochi loves it!"), out);
        assertTrue(out.contains("[chat] [Mochi] Your bond grew: Happy"), out);
        assertEquals(70, mochi.bond());

        out = game.play("data mochi Health 10", "tick 40");
        // The regex accepts any of the hunger phrasings, with or without "a little" or "very".
        assertTrue(out.matches("(?s).*\\[chat] \\[Mochi] I'm (a little |very )?(hungry|starving).*"), out);
        assertTrue(out.contains("[chat] [Mochi] Your bond weakened: Content"), out);
        // Hunger over 40 ticks takes 3 points, from 70 to 67, and the asserted tier falls to
        // Content.
        assertEquals(67, mochi.bond());
    }
}
