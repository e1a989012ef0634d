/*
 * Checks the pet's rescue and fire handling. A helper summons and tames one pet. The first test
 * moves her, while she sits, into the void, into the ground and into a covered lava pocket, and
 * expects her back by her owner. It then drops her into an open lava pool, first fireproof and
 * then with fireproof switched off in the global config. The second test gives a rescue-level pet
 * a water bucket and sets the owner on fire.
 */
package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.TestGame;

/** She is brought back from the void, out of a wall and out of lava, escapes a lava pool, and hoses down her burning owner. */
class MochiSafetyTest {

    private static MochiEntity pet(TestGame game) {
        game.play("summon mochipets:mochi 2 64 2");
        MochiEntity mochi = (MochiEntity) game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).findFirst().orElseThrow();
        mochi.tame(game.player);
        return mochi;
    }

    @Test
    void rescuedFromVoidWallAndLava() {
        TestGame game = new TestGame();
        MochiEntity mochi = pet(game);
        mochi.setOrderedToSit(true);
        // Teleported to y -20, below the world; within 10 ticks she must be back at y 63 or above
        // and within 5 blocks (squared 25) of the owner.
        assertTrue(game.play("tp mochi 2 -20 2", "tick 10").contains("[chat] [Mochi] Got you!"), "void");
        assertTrue(mochi.getY() >= 63 && mochi.distanceToSqr(game.player) < 25, "beside her owner");
        // Placed inside the ground at y 62, she must stand at y 64 one tick later.
        game.play("tp mochi 2 62 2", "tick 1");
        assertEquals(64, mochi.getY(), "out of the wall");
        // A lava block at 8, 63, 2 with dirt above it forms a covered pocket that she is put into.
        String out = game.play("block 8 63 2 minecraft:lava", "block 8 64 2 minecraft:dirt", "tp mochi 8.5 63 2.5", "tick 120");
        assertTrue(out.contains("Got you!") && !mochi.isInLava(), "out of a lava pocket");

        mochi.setOrderedToSit(false);
        // A five-by-five lava pool at y 63 from which she must walk out on her own.
        for (int x = 5; x <= 9; x++) for (int z = 6; z <= 10; z++) game.play("block " + x + " 63 " + z + " minecraft:lava");
        game.play("tp mochi 7.5 63 8.5", "tick 30");
        assertFalse(MochiHazards.inDanger(mochi), "escaped to a safe spot");
        assertEquals(mochi.getMaxHealth(), mochi.getHealth(), "fireproof");
        // The config is global state, so the finally block restores fireproof for the other tests.
        MochiConfig.get().fireproof = false;
        try {
            game.play("data mochi Personality 0", "tp mochi 7.5 63 8.5", "tick 40"); // playful: a shy one may dodge her one lava hit
            assertTrue(mochi.getHealth() < mochi.getMaxHealth(), "burnt without fireproof");
        } finally {
            MochiConfig.get().fireproof = true;
        }
    }

    @Test
    void poursWaterOnHerBurningOwner() {
        TestGame game = new TestGame();
        MochiEntity mochi = pet(game);
        mochi.addXp(MochiProgression.totalXpFor(MochiRescue.RESCUE_LEVEL));
        mochi.setBackpack(true);
        mochi.getMochiInventory().setItem(MochiEntity.backpackSlot(0), new ItemStack(Items.WATER_BUCKET));
        // Fire placed at the owner's spot; she must warn him, and he must end up in water with the
        // flames out.
        String out = game.play("block 0 64 0 minecraft:fire", "tick 10");
        assertTrue(out.contains("[chat] [Mochi] You're burning! Jump in water!"), out);
        assertTrue(game.player.isInWater() && !game.player.isOnFire());
        game.play("tick 100");
        // After 100 more ticks the water must be scooped back into the same backpack slot.
        assertTrue(mochi.getMochiInventory().getItem(MochiEntity.backpackSlot(0)).is(Items.WATER_BUCKET), "water scooped back");
    }
}
