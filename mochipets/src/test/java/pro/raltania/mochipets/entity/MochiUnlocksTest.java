/*
 * Checks Mochi progression by driving a TestGame with command strings and reading the pet's XP,
 * level and slot counts. killZombie summons a zombie and ticks until the pet's kill count goes up,
 * then returns the XP that kill paid. The first test chains three kills, sets XP one short of
 * level 5 and feeds a treat, then sets XP one short of level 6 and kills again. The second test
 * checks MochiUnlocks' slot ladders against their "next level" functions for every level and pouch
 * capacity. The third passes out-of-range gene values to MochiVariant.dominantOf.
 */
package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** Progression: XP from kills and treats, level-ups, the unlock ladder. */
class MochiUnlocksTest {

    /** Ticks until she has killed the zombie just summoned; returns the XP of the kill (the killing hit pays 1 more). */
    private static int killZombie(TestGame game, MochiEntity mochi) {
        int kills = mochi.statKills();
        game.play("summon minecraft:zombie 8 64 0");
        for (int t = 0; t < 600; t++) {
            int xp = mochi.xp();
            game.play("tick");
            // XP is sampled before each tick, so the difference covers only the tick in which
            // statKills rose. For example, 10 before and 17 after returns 6.
            if (mochi.statKills() > kills) return mochi.xp() - xp - 1;
        }
        // After 600 ticks without a kill the helper fails the test instead of looping forever.
        throw new AssertionError("the zombie lives");
    }

    @Test
    void killsAndTreatsLevelHerUpAndOpenHerSlots() {
        TestGame game = new TestGame();
        MochiEntity mochi = game.tameMochi(2, 2);
        List<Integer> killXp = new ArrayList<>();
        for (int i = 0; i < 3; i++) killXp.add(killZombie(game, mochi));
        // The third kill is expected to pay 5 rather than 6, so the drop for kills in a row is
        // part of the tested behaviour.
        assertEquals(List.of(6, 6, 5), killXp, "kills in a row pay less");

        float hp = mochi.getMaxHealth();
        // XP is set to one below the level-5 total, so the treat's XP alone must cross the
        // threshold. The commands run in order: give, select slot 1, then interact.
        String out = game.play("data mochi Xp " + (MochiProgression.totalXpFor(5) - 1), "give mochipets:mochi_treat", "select 1", "interact mochi");
        assertTrue(out.contains("[chat] Mochi reached level 5!"), out);
        assertTrue(mochi.getMaxHealth() > hp && mochi.getHealth() == mochi.getMaxHealth(), "stronger and healed");
        assertEquals(9, mochi.unlockedBackpackSlots());
        assertEquals(3, mochi.pouchCapacity());

        game.play("data mochi Xp " + (MochiProgression.totalXpFor(6) - 1));
        // This time a kill, not a treat, carries XP over the level-6 threshold, and level 6 must
        // open the full pouch capacity.
        killZombie(game, mochi);
        assertEquals(6, mochi.mochiLevel());
        assertEquals(MochiPouch.CAPACITY, mochi.pouchCapacity());
    }

    /** The "next unlock" lines of the menu and the book must agree with the slots the storage opens. */
    @Test
    void nextLevelsMatchTheSlotLadders() {
        // A positive next level must be above lvl, must open more slots, and must show the current
        // count one level before it. Run over every level, this means next is the first level with
        // more slots. A non-positive next means no further unlock, so the backpack must be full.
        for (int lvl = 1; lvl <= MochiProgression.MAX_LEVEL; lvl++) {
            int pack = MochiUnlocks.backpackSlots(lvl);
            int next = MochiUnlocks.nextBackpackLevel(lvl);
            if (next > 0) {
                assertTrue(next > lvl && MochiUnlocks.backpackSlots(next) > pack, "backpack at " + lvl);
                assertEquals(pack, MochiUnlocks.backpackSlots(next - 1), "backpack before " + next);
            } else {
                assertEquals(MochiEntity.BACKPACK_TOTAL, pack, "backpack full at " + lvl);
            }
            // Every capacity from 0 to CAPACITY is tried. Pouch slots stay within the capacity
            // passed in and must equal it once no next pouch level remains.
            for (int cap = 0; cap <= MochiPouch.CAPACITY; cap++) {
                int pouch = MochiUnlocks.pouchSlots(lvl, cap);
                int nextPouch = MochiUnlocks.nextPouchLevel(lvl, cap);
                assertTrue(pouch >= 0 && pouch <= cap);
                if (nextPouch > 0) assertTrue(nextPouch > lvl && MochiUnlocks.pouchSlots(nextPouch, cap) > pouch);
                else assertEquals(cap, pouch, "pouch full at " + lvl + "/" + cap);
            }
        }
        assertEquals(0, MochiUnlocks.backpackSlots(4));
        assertEquals(MochiEntity.BACKPACK_TOTAL, MochiUnlocks.backpackSlots(MochiProgression.MAX_LEVEL));
    }

    @Test
    void savedGenesOutOfRangeStillGiveACoat() {
        // Gene pairs outside the usual range must still map to a variant: (1,5) and (99,1) give
        // SNOW, and (-3,400) gives CLASSIC.
        assertEquals(MochiVariant.SNOW, MochiVariant.dominantOf(1, 5));
        assertEquals(MochiVariant.SNOW, MochiVariant.dominantOf(99, 1));
        assertEquals(MochiVariant.CLASSIC, MochiVariant.dominantOf(-3, 400));
    }
}
