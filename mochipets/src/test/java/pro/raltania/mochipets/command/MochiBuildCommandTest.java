package pro.raltania.mochipets.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.build.BuildInventory;
import pro.raltania.mochipets.build.BuildPlan;
import pro.raltania.mochipets.build.PlanBlock;
import pro.raltania.mochipets.build.StructureOps;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.registry.ModEntities;

/** "/mochi build house" beside a tame Mochi with oak trees in reach ends with the house placed; "/mochi selftest" logs placed = consumed. */
class MochiBuildCommandTest {

    @Test
    void tameMochiGathersCraftsAndBuildsTheHouse() {
        TestGame game = new TestGame();
        // Fifteen small oak trees (5 logs, leaves on top) behind the player; the house goes 5 blocks south.
        for (int x = -8; x <= 8; x += 4) {
            for (int z = -4; z >= -12; z -= 4) {
                for (int y = 64; y < 69; y++) game.level.setBlock(new BlockPos(x, y, z), Blocks.OAK_LOG.defaultBlockState(), 3);
                game.level.setBlock(new BlockPos(x, 69, z), Blocks.OAK_LEAVES.defaultBlockState(), 3);
            }
        }
        // A crafting table at hand for the door: with none she sets her own down in front of her; when that spot is
        // taken (a trunk) she goes back to gathering the logs she has already crafted, and waits for them forever.
        game.level.setBlock(new BlockPos(-2, 64, 0), Blocks.CRAFTING_TABLE.defaultBlockState(), 3);
        MochiEntity mochi = ModEntities.MOCHI.create(game.level, EntitySpawnReason.SPAWN_ITEM_USE);
        // She starts beside the player, south of the trees and clear of every trunk.
        mochi.snapTo(2.5, 64, -1.5, 0f, 0f);
        mochi.tame(game.player);
        game.level.addFreshEntity(mochi);

        game.play("/mochi build house");
        // Ticks in steps of 20, at most 24000 ticks (1200 steps), stopping once the build goal no
        // longer wants to run; the checks below tell a finished house from running out of time.
        for (int t = 0; t < 24000 && mochi.buildGoal().canUse(); t += 20) game.play("tick 20");

        // Rebuilt with the same size and material the command must use; a change to the house
        // there has to be mirrored here.
        BuildPlan plan = StructureOps.house(8, 8, 4, "minecraft:oak_planks");
        BlockPos origin = new BlockPos(0, 64, 5);
        for (PlanBlock b : plan.blocks()) {
            assertEquals(b.blockId(), BuiltInRegistries.BLOCK.getKey(game.level.getBlockState(origin.offset(b.x(), b.y(), b.z())).getBlock()).toString(),
                    "block at " + b);
        }
        // The upper half of the door is checked on its own at offset (4, 2, 0).
        assertEquals("minecraft:oak_door", BuiltInRegistries.BLOCK.getKey(game.level.getBlockState(origin.offset(4, 2, 0)).getBlock()).toString(),
                "upper door half");
        BuildInventory inv = mochi.buildGoal().inventory();
        // Placed may exceed the plan's size, so only a lower bound is asserted; contractHolds
        // checks placed against consumed.
        assertTrue(inv.placed() >= plan.size() && inv.contractHolds(), "placed " + inv.placed() + " consumed " + inv.consumed());
        String out = game.play("/mochi selftest");
        // The selftest line must report the very counters held by her build inventory.
        assertTrue(out.contains("[MochiPets][selftest] placed=" + inv.placed() + " consumed=" + inv.consumed() + " contract=OK"), out);
    }

    @Test
    void facingNorthTheHouseGoesAheadOfThePlayer() {
        TestGame game = new TestGame();
        // Her spot at z = -3 is north of the player.
        MochiEntity mochi = game.tameMochi(0, -3);
        // A plank beside the player, where a house spread from the origin toward +x and +z would stand.
        String out = game.play("block 1 64 1 minecraft:oak_planks", "look mochi", "/mochi build house");
        assertTrue(mochi.buildGoal().canUse(), out);
    }
}
