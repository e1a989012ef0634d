package pro.raltania.mochipets.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.CropBlock;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** J26: cucumber and green beans, planted on farmland, grow through their ages on random ticks and drop produce and seeds. */
class CucumberCropBlockTest {

    @Test
    void bothCropsGrowAndDropProduceAndSeeds() {
        TestGame game = new TestGame();
        game.level.randomTickSpeed = 300; // as /gamerule randomTickSpeed 300
        game.play("block 5 63 5 minecraft:farmland", "block 7 63 5 minecraft:farmland", "give mochipets:cucumber_seeds",
                "give mochipets:green_bean_seeds", "select 1", "useon 5 63 5", "select 2", "useon 7 63 5", "tick 200");
        for (int x : List.of(5, 7)) {
            int age = ((CropBlock) game.level.getBlockState(new BlockPos(x, 64, 5)).getBlock()).getAge(game.level.getBlockState(new BlockPos(x, 64, 5)));
            assertTrue(age < 7, "still growing at " + x);
        }
        game.play("tick 6000");
        for (int x : List.of(5, 7)) {
            CropBlock crop = (CropBlock) game.level.getBlockState(new BlockPos(x, 64, 5)).getBlock();
            assertEquals(7, crop.getAge(game.level.getBlockState(new BlockPos(x, 64, 5))), "ripe at " + x);
        }
        String out = game.play("break 5 64 5", "break 7 64 5", "entities");
        for (String drop : List.of("1 mochipets:cucumber (", "1 mochipets:cucumber_seeds", "1 mochipets:green_beans (", "1 mochipets:green_bean_seeds"))
            assertTrue(out.contains(drop), drop + " in " + out);
    }
}
