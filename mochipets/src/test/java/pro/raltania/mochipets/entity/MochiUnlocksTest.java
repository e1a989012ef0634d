package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The "next unlock" lines of the menu and the book must agree with the slots the storage opens. */
class MochiUnlocksTest {

    @Test
    void nextLevelsMatchTheSlotLadders() {
        for (int lvl = 1; lvl <= MochiProgression.MAX_LEVEL; lvl++) {
            int pack = MochiUnlocks.backpackSlots(lvl);
            int next = MochiUnlocks.nextBackpackLevel(lvl);
            if (next > 0) {
                assertTrue(next > lvl && MochiUnlocks.backpackSlots(next) > pack, "backpack at " + lvl);
                assertEquals(pack, MochiUnlocks.backpackSlots(next - 1), "backpack before " + next);
            } else {
                assertEquals(MochiEntity.BACKPACK_TOTAL, pack, "backpack full at " + lvl);
            }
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
        assertEquals(MochiVariant.SNOW, MochiVariant.dominantOf(1, 5));
        assertEquals(MochiVariant.SNOW, MochiVariant.dominantOf(99, 1));
        assertEquals(MochiVariant.CLASSIC, MochiVariant.dominantOf(-3, 400));
    }
}
