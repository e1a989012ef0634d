/*
 * Walks the pet's info book page by page with the arrow button, after levelling a tame pet to 7,
 * and checks text from each of the six pages. It then checks that the menu's Info button opens the
 * same book and that Back returns to the menu.
 */
package pro.raltania.mochipets.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiProgression;

/** The info key (and the menu's Info button) opens the book; its six pages show the pet's stats, unlocks and keys. */
class MochiInfoScreenTest {

    @Test
    void sixPagesShowThePet() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2");
        MochiEntity mochi = game.level.getEntitiesOfClass(MochiEntity.class, game.player.getBoundingBox().inflate(8), m -> true).get(0);
        mochi.tame(game.player);
        mochi.addXp(MochiProgression.totalXpFor(7));

        // totalXpFor(7) adds exactly the XP needed to reach level 7, so the status page shows 0 XP
        // toward the next level.
        assertTrue(game.play("key info", "screen").contains("Level 7/30"));
        assertInstanceOf(MochiInfoScreen.class, Minecraft.getInstance().screen);
        String status = game.play("click ▶", "screen");
        assertTrue(status.contains("Level 7/30  XP 0/606") && status.contains("Next: backpack Lv.10"), status);
        // At level 7 the pouch is shown as full, so no next pouch level is listed.
        assertFalse(status.contains("pouch Lv.7"), "the pouch is full at 7: no next pouch level");
        assertTrue(game.play("click ▶", "screen").contains("✔ Backpack"));
        // The XP figure expected on this page is read from the entity rather than written into the
        // test.
        assertTrue(game.play("click ▶", "screen").contains("(" + mochi.xp() + " XP)"));
        assertTrue(game.play("click ▶", "screen").contains("Help"));
        String keys = game.play("click ▶", "screen");
        // The keys page must show the menu key, at least one unbound key and an inactive entry.
        assertTrue(keys.contains("Open pet menu") && keys.contains("Not bound") && keys.contains("[1] ▶ (inactive)"), keys);

        // The book is closed first so the menu key opens a fresh menu whose Info button is tested.
        game.play("close", "key open_menu", "click Info");
        assertInstanceOf(MochiInfoScreen.class, Minecraft.getInstance().screen);
        game.play("click Back");
        assertInstanceOf(MochiMenuScreen.class, Minecraft.getInstance().screen);
    }
}
