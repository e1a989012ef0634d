package pro.raltania.mochipets.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** J26: a wild plant is set only on grass or dirt, and pops (dropping its loot) when its ground is gone. */
class WildPlantBlockTest {

    @Test
    void wildPlantStaysOnlyWhereItCan() {
        TestGame game = new TestGame();
        String out = game.play("give mochipets:wild_cucumber_bush 2", "select 1", "block 8 63 8 minecraft:oak_planks",
                "useon 8 63 8", "useon 9 63 9", "block 9 63 9 minecraft:oak_planks", "entities");
        assertTrue(out.contains("useon minecraft:oak_planks: FAIL") && out.contains("useon minecraft:grass_block: SUCCESS"), out);
        assertTrue(game.level.getBlockState(new BlockPos(9, 64, 9)).isAir()
                && out.contains("1 mochipets:cucumber_seeds (Cucumber Seeds)"), out);
    }
}
