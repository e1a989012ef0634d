/*
 * Presses each pet hotkey in turn against one tame, level-5 pet wearing a backpack, and checks the
 * action-bar or chat reply and the pet's resulting state. The first press, before any pet exists,
 * must report that none is nearby. The presses build on one another: perch comes before throw, sit
 * is toggled twice, and call runs after she is moved 60 blocks away. A second test fells a row of
 * logs and checks on every tick that she stays near one of them.
 */
package pro.raltania.mochipets.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiProgression;
import pro.raltania.mochipets.registry.ModEntities;
import pro.raltania.mochipets.registry.ModItems;

/** Each hotkey acts on the nearby pet and says so; with none near, "none nearby". */
class MochiKeysTest {

    @Test
    void eachKeyActsOnTheNearbyPet() {
        TestGame game = new TestGame();
        Minecraft mc = Minecraft.getInstance();
        // This runs before the pet is spawned, so the key finds no pet belonging to the player.
        assertTrue(game.play("key sit").contains("[actionbar] No Mochi of yours is nearby"));

        // create and addFreshEntity are used instead of summon, so she is tamed and set up before
        // she joins the level.
        MochiEntity mochi = ModEntities.MOCHI.create(game.level, EntitySpawnReason.SPAWN_ITEM_USE);
        mochi.snapTo(1.5, 64, 1.5, 0f, 0f);
        mochi.tame(game.player);
        mochi.addXp(MochiProgression.totalXpFor(5));
        mochi.setBackpack(true);
        game.level.addFreshEntity(mochi);

        assertTrue(game.play("key perch").contains("[actionbar] Mochi hops onto your shoulder") && mochi.isPerched());
        assertTrue(game.play("key dismount").contains("[actionbar] Mochi hops down") && !mochi.isPerched());
        // Throw needs her perched, so perch is pressed in the same play call just before it.
        assertTrue(game.play("key perch", "key throw").contains("[actionbar] Mochi flies through the air!") && !mochi.isPerched());
        // Forty ticks let her land after the throw before the sit key is pressed.
        game.play("tick 40");
        assertTrue(game.play("key sit").contains("[actionbar] Mochi sits") && mochi.isOrderedToSit());
        assertTrue(game.play("key sit").contains("[actionbar] Mochi stands up") && !mochi.isOrderedToSit());
        assertTrue(game.play("key pet").contains("[actionbar] Mochi loves it! (bond "));
        assertTrue(game.play("key guard").contains("[actionbar] Mochi guards this spot") && mochi.isGuarding());
        // Home sets her wandering; the call key at the end must clear this.
        assertTrue(game.play("key home").contains("[actionbar] Mochi now lives here") && mochi.isWandering());
        assertTrue(game.play("key archer").contains("[actionbar] Mochi takes an archer stance") && mochi.archerStance());
        // Five cucumbers in player slot 9 give the stash key exactly five items to move.
        game.player.getInventory().setItem(9, new ItemStack(ModItems.CUCUMBER, 5));
        assertTrue(game.play("key stash").contains("[actionbar] Mochi stashes 5 items"));
        // At level 5 the dragon key only reports the level it needs.
        assertTrue(game.play("key dragon").contains("[actionbar] Mochi can become a dragon at level 20"));
        assertTrue(game.play("key dragon_fire").contains("[actionbar] You are not riding a dragon"));
        assertTrue(game.play("key gather_wood").contains("[chat] [Mochi] Off to gather wood!"));
        game.play("key bag");
        assertInstanceOf(MochiBagScreen.class, mc.screen);
        game.play("close", "key open_menu");
        assertInstanceOf(MochiMenuScreen.class, mc.screen);
        game.play("close", "key info");
        assertInstanceOf(MochiInfoScreen.class, mc.screen);
        // Moving her to x 60 puts her far outside the 5 blocks (distanceToSqr below 25) that the
        // call must bring her within.
        game.play("close", "tp " + mochi.getId() + " 60 64 0");
        assertTrue(game.play("key call").contains("[actionbar] 1 Mochi called"));
        assertTrue(mochi.distanceToSqr(game.player) < 25);
        assertFalse(mochi.isWandering(), "called: parks released");
    }

    /** Gather wood: from each log felled she goes on to the next one found, not first down the stroll begun meanwhile. */
    @Test
    void gatherWoodGoesFromLogToLog() {
        TestGame game = new TestGame();
        MochiEntity mochi = game.tameMochi(2, 2);
        // Six logs stand at x = 3, 7, 11, 15, 19 and 23 along z 4; the loop below ends once the
        // last one, at x 23, is gone.
        for (int x = 3; x <= 23; x += 4) game.play("block " + x + " 64 4 minecraft:oak_log");
        game.play("key gather_wood");
        for (int t = 0; t < 200 && !game.level.getBlockState(new BlockPos(23, 64, 4)).isAir(); t++) { // she fells them in a row
            game.play("tick");
            double near = Double.MAX_VALUE;
            // This is the distance to the nearest log's centre, hence the 0.5 offsets. She fails
            // if she is ever 5 or more blocks from every log.
            for (int x = 3; x <= 23; x += 4) near = Math.min(near, Math.hypot(mochi.getX() - x - 0.5, mochi.getZ() - 4.5));
            assertTrue(near < 5, "tick " + t + ": " + near + " blocks from the nearest log");
        }
    }
}
