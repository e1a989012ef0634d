/*
 * Checks tree felling. The helper settles a tamed pet next to her still owner, builds a four-log
 * oak trunk topped with leaves at the given x and z 2, then raises her to the lumber level and
 * puts an iron axe in her axe slot. One test lets her fell the tree and checks the logs, stats and
 * XP. The other blocks her path with powder snow and checks that she stops targeting the trunk.
 */
package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** With an axe at the lumber level she walks to a tree, fells it whole and keeps the logs. */
class MochiLumberTest {

    private static MochiEntity lumberjack(TestGame game, int treeX) {
        game.play("summon mochipets:mochi 2 64 2");
        MochiEntity mochi = (MochiEntity) game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).findFirst().orElseThrow();
        mochi.tame(game.player);
        mochi.setOrderedToSit(true);
        game.play("tick 40"); // beside her still owner she stays put once she stands up
        mochi.setOrderedToSit(false);
        for (int y = 64; y < 68; y++) game.play("block " + treeX + " " + y + " 2 minecraft:oak_log");
        game.play("block " + treeX + " 68 2 minecraft:oak_leaves");
        mochi.addXp(MochiProgression.totalXpFor(MochiLumber.LUMBER_LEVEL));
        mochi.getMochiInventory().setItem(MochiEntity.AXE_SLOT, new ItemStack(Items.IRON_AXE));
        return mochi;
    }

    @Test
    void fellsATreeAndKeepsTheLogs() {
        TestGame game = new TestGame();
        MochiEntity mochi = lumberjack(game, 6);
        // XP is read after setup, so the check below counts only treeXp for the four logs.
        int xp = mochi.xp();
        game.play("tick 100");

        for (int y = 64; y < 68; y++) assertTrue(game.level.getBlockState(new BlockPos(6, y, 2)).isAir(), "felled at y " + y);
        // One log per trunk block, four in all, must be in her inventory.
        assertEquals(4, mochi.getMochiInventory().getItems().stream().filter(s -> s.is(Items.OAK_LOG)).mapToInt(ItemStack::getCount).sum());
        assertEquals(4, mochi.statChopped());
        assertEquals(xp + MochiHarvest.treeXp(4), mochi.xp());
    }

    @Test
    void aTreeSheCannotReachIsLeftAloneForAWhile() {
        TestGame game = new TestGame();
        MochiEntity mochi = lumberjack(game, 7);
        // A strip of powder snow at x 5, from z -3 to 7, lies between her at x 2 and the trunk at
        // x 7.
        for (int z = -3; z <= 7; z++) game.play("block 5 64 " + z + " minecraft:powder_snow");
        game.play("tick 30");
        // Checks every 20 ticks over 400 ticks; a non-null lastOrePos at any check means she went
        // for the trunk again.
        for (int t = 0; t < 400; t += 20) {
            game.play("tick 20");
            assertNull(mochi.lastOrePos, "trunk retried at tick " + t);
        }
    }
}
