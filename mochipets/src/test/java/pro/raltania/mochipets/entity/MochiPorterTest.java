package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** Dropped food goes into her cheek pouch and feeds her hungry owner; loose items go into her backpack and on to the depot chest. */
class MochiPorterTest {

    /** Gives the player an item and selects its hotbar slot. */
    private static void hold(TestGame game, String item, int count) {
        game.play("give " + item + " " + count);
        // The item must be in the inventory after the give, since the scan only stops on a match.
        int slot = 0;
        while (!BuiltInRegistries.ITEM.getKey(game.player.getInventory().getItem(slot).getItem()).toString().equals(item)) slot++;
        game.play("select " + slot);
    }

    @Test
    void pouchFeedsTheOwnerAndTheBackpackGoesToTheDepot() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2", "block 8 64 2 minecraft:chest");
        MochiEntity mochi = (MochiEntity) game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).findFirst().orElseThrow();
        mochi.tame(game.player);
        mochi.setOrderedToSit(true);
        game.play("tick 40"); // beside her still owner she stays put once she stands up
        mochi.setOrderedToSit(false);
        // Level 6 opens her backpack slots and the full pouch, as MochiUnlocksTest checks.
        mochi.addXp(MochiProgression.totalXpFor(6));
        hold(game, "mochipets:mochi_backpack", 1);
        // Using the backpack item on her gives her the backpack.
        game.play("look mochi", "interact mochi");
        hold(game, "mochipets:mochi_whistle", 1);
        // The whistle used on the chest makes it her depot.
        assertTrue(game.play("useon 8 64 2").contains("[chat] 1 Mochi deliver to the chest at 8, 64, 2"));

        hold(game, "minecraft:apple", 3);
        game.play("drop", "tick 10");
        // Slot 0 is the pouch, where dropped food goes.
        assertEquals(3, mochi.getMochiInventory().getItem(0).getCount(), "apples in the pouch");
        game.play("tick 40");
        assertEquals(3, mochi.getMochiInventory().getItem(0).getCount(), "a full owner is not fed");
        // Food 10 plus an apple's 4 makes the 14 checked below, and one apple leaves the pouch.
        String out = game.play("data @s foodLevel 10", "tick 40", "entities");
        assertTrue(out.contains("food 14/20"), "fed an apple from the pouch: " + out);
        assertEquals(2, mochi.getMochiInventory().getItem(0).getCount());

        String[] loot = {"bone", "string", "feather", "stick", "flint", "leather", "paper"};
        mochi.setOrderedToSit(true); // she scoops up what lies near her while the owner steps back
        for (String item : loot) {
            hold(game, "minecraft:" + item, 2);
            game.play("drop");
        }
        // The owner waits 5 blocks away for 60 ticks while she gathers the drops.
        game.play("tp 0.5 64 -3", "tick 60");
        mochi.setOrderedToSit(false);
        // Time for her to carry the backpack to the chest and unload it.
        game.play("tick 300");
        Container chest = (Container) game.level.getBlockEntity(new BlockPos(8, 64, 2));
        // The chest fills in drop order, two of each item, one kind per slot.
        for (int i = 0; i < loot.length; i++)
            assertEquals("minecraft:" + loot[i] + " x2", BuiltInRegistries.ITEM.getKey(chest.getItem(i).getItem()) + " x" + chest.getItem(i).getCount());
        assertEquals(0, mochi.backpackUsed());
    }
}
