package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.TestGame;

/** Archer: at the archery level, with a bow and arrows from her menu, she shoots at a hovering blaze till her arrows run out. */
class MochiArcherTest {

    @Test
    void sheShootsWhatSheCannotReachUntilHerArrowsRunOut() {
        TestGame game = new TestGame();
        MochiEntity mochi = game.tameMochi(2, 2);
        // XP set to exactly the archer level's total. Sneak-interacting opens her menu; the slot
        // clicks move the bow and the three arrows into it, as the count below confirms.
        game.play("data mochi Xp " + MochiProgression.totalXpFor(MochiArcher.archerLevel()), "give minecraft:bow", "give minecraft:arrow 3",
                "sneak on", "interact mochi", "sneak off", "slot 43", "slot 8", "slot 44", "slot 9", "close");
        assertEquals(3, MochiArcher.arrowCount(mochi));

        // The blaze hovers four blocks up, out of her melee reach.
        game.play("summon minecraft:blaze 6 68 -3"); // near: knocked back by her arrows, it stays within her owner's guard
        StringBuilder out = new StringBuilder();
        // At most 600 ticks; stops as soon as her last arrow is gone.
        for (int t = 0; t < 600 && MochiArcher.arrowCount(mochi) > 0; t++) out.append(game.play("tick"));
        assertTrue(out.toString().contains("[chat] [Mochi] I'm out of arrows!"), out::toString);
        assertTrue(mochi.statFired() >= 3, "three shots counted");
    }

    /** With archery switched off a phantom brings no call for a bow. */
    @Test
    void noCallForABowWhileArcheryIsOff() {
        TestGame game = new TestGame();
        game.tameMochi(2, 2);
        game.play("data mochi Xp " + MochiProgression.totalXpFor(MochiArcher.archerLevel()), "summon minecraft:phantom 3 70 3");
        // The config is one shared instance, so it is switched back on in finally for every later
        // test.
        MochiConfig.get().archery = false;
        try {
            assertFalse(game.play("tick 60").contains("to shoot phantoms"));
        } finally {
            MochiConfig.get().archery = true;
        }
    }
}
