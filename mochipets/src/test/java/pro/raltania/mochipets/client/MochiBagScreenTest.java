/*
 * Checks the backpack screen that the bag key opens for a level-5 tame pet wearing a backpack. The
 * dump must show 9 of 54 slots unlocked. Shift-clicks and plain clicks must move items between the
 * player's slots and the pet's backpack slots, and a locked slot must refuse an item put into it.
 */
package pro.raltania.mochipets.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiProgression;

/** The bag key opens the backpack; items move in and out of the unlocked slots, locked slots stay shut. */
class MochiBagScreenTest {

    @Test
    void itemsMoveThroughTheUnlockedSlots() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2");
        MochiEntity mochi = game.level.getEntitiesOfClass(MochiEntity.class, game.player.getBoundingBox().inflate(8), m -> true).get(0);
        mochi.tame(game.player);
        mochi.addXp(MochiProgression.totalXpFor(5));
        mochi.setBackpack(true);

        String out = game.play("give minecraft:apple 20", "give minecraft:bow", "key bag", "screen");
        assertInstanceOf(MochiBagScreen.class, Minecraft.getInstance().screen);
        // Screen slot 82 holds the 20 apples given to the player; the dump numbers slots by
        // screen, not by the pet's inventory.
        assertTrue(out.contains("(9/54 slots)") && out.contains("slot 82: 20 minecraft:apple"), out);

        game.play("slot 82 shift");
        // backpackSlot turns a backpack index into a pet-inventory index; the shift-click fills
        // backpack index 0.
        assertEquals(20, mochi.getMochiInventory().getItem(MochiEntity.backpackSlot(0)).getCount(), "shift-click: into the bag");
        // This picks up the bow at screen slot 83 and tries to drop it on backpack index 9. At
        // level 5 only indices 0 to 8 are open, so the bow stays held until the next click puts it
        // in index 8.
        game.play("slot 83", "slot 9");
        assertTrue(mochi.getMochiInventory().getItem(MochiEntity.backpackSlot(9)).isEmpty(), "slot 10 is locked at level 5");
        game.play("slot 8");
        assertTrue(mochi.getMochiInventory().getItem(MochiEntity.backpackSlot(8)).is(Items.BOW));
        out = game.play("slot 0 shift", "screen");
        assertTrue(mochi.getMochiInventory().getItem(MochiEntity.backpackSlot(0)).isEmpty());
        // No slot number is checked, since the shift-click back may land in any free player slot.
        assertTrue(out.contains(": 20 minecraft:apple"), "back to the player:\n" + out);
    }
}
