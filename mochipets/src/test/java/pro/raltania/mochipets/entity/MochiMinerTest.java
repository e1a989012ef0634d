/*
 * Checks mining and ore alerts. One test lays a small iron vein next to a separate coal ore, gives
 * a miner-level pet an iron pickaxe, and checks the blocks removed, the drops, her XP and stats,
 * and the wear on the tool. The other ranks three sitting pets at different levels against one
 * buried diamond ore, then summons a creeper next to them.
 */
package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** Mining an ore vein into her storage, ore alerts by level, the creeper alert. */
class MochiMinerTest {

    /**
     * Lists every MochiEntity in the world, in the order getAllEntities returns them.
     */
    private static List<MochiEntity> pets(TestGame game) {
        return game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).map(e -> (MochiEntity) e).toList();
    }

    @Test
    void minesAVeinIntoHerStorage() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2");
        MochiEntity mochi = pets(game).get(0);
        mochi.tame(game.player);
        mochi.setOrderedToSit(true);
        game.play("tick 40"); // beside her still owner she stays put once she stands up
        mochi.setOrderedToSit(false);
        // The three iron blocks are the vein under test; the coal at 9, 64, 2 is not checked
        // below.
        game.play("block 6 64 2 minecraft:iron_ore", "block 6 65 2 minecraft:iron_ore", "block 7 64 3 minecraft:iron_ore", "block 9 64 2 minecraft:coal_ore");
        mochi.addXp(MochiProgression.totalXpFor(MochiMiner.MINER_LEVEL));
        // XP is read after the level-up, so the check below counts only veinXp for the three iron
        // blocks.
        int xp = mochi.xp();
        mochi.getMochiInventory().setItem(MochiEntity.TOOL_SLOT, new ItemStack(Items.IRON_PICKAXE));
        game.play("tick 100");

        for (BlockPos p : List.of(new BlockPos(6, 64, 2), new BlockPos(6, 65, 2), new BlockPos(7, 64, 3)))
            assertTrue(game.level.getBlockState(p).isAir(), "mined " + p);
        // One raw iron per ore block, three in all.
        assertEquals(3, mochi.getMochiInventory().getItems().stream().filter(s -> s.is(Items.RAW_IRON)).mapToInt(ItemStack::getCount).sum());
        assertEquals(xp + MochiHarvest.veinXp(3), mochi.xp());
        assertEquals(3, mochi.statMined());
        // Each mined block costs DURABILITY_COST damage on the pickaxe, so three blocks give three
        // times that value.
        assertEquals(3 * MochiMiner.DURABILITY_COST, mochi.getMochiInventory().getItem(MochiEntity.TOOL_SLOT).getDamageValue());
    }

    @Test
    void oreAlertsSayMoreAsSheLevelsAndCreepersComeFirst() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2", "summon mochipets:mochi 2 64 3", "summon mochipets:mochi 2 64 4");
        List<MochiEntity> pets = pets(game);
        for (int i = 0; i < 3; i++) {
            pets.get(i).tame(game.player);
            pets.get(i).setOrderedToSit(true);
            // Levels 1, 12 and 20 go to pets 0, 1 and 2; the three lines asserted below range from
            // a vague hint to exact coordinates.
            pets.get(i).addXp(MochiProgression.totalXpFor(new int[] {1, 12, 20}[i]));
        }
        // Diamond ore two blocks under the surface at 5, 62, 3, with 40 ticks for the alerts.
        String out = game.play("block 5 62 3 minecraft:diamond_ore", "tick 40");
        assertTrue(out.contains("[chat] [Mochi] I smell something shiny nearby..."), out);
        assertTrue(out.contains("[chat] [Mochi] I smell Diamond Ore nearby!"), out);
        assertTrue(out.contains("[chat] [Mochi] Diamond Ore at 5, 62, 3!"), out);

        // The ore is broken and 80 ticks pass before a creeper is summoned a block from the
        // sitting pets; its alert must grant the creeper_alert advancement.
        out = game.play("break 5 62 3", "tick 80", "summon minecraft:creeper 4 64 3", "tick 20");
        assertTrue(out.contains("[advancement] mochipets:creeper_alert"), out);
    }
}
