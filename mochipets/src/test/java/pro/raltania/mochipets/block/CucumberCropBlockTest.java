package pro.raltania.mochipets.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** A wild bush drops its seeds; cucumber and green beans, planted from their seeds, drop produce and seeds when ripe. */
class CucumberCropBlockTest {

    @Test
    void wildBushesAndRipeCropsDropTheirLoot() {
        TestGame game = new TestGame();
        // "kill item" removes the dropped seeds, so the later entity list holds only the crops'
        // drops.
        String out = game.play("block 9 64 9 mochipets:wild_cucumber_bush", "break 9 64 9", "entities", "kill item");
        assertTrue(out.contains("1 mochipets:cucumber_seeds (Cucumber Seeds)"), out);

        // 100 times the vanilla default of 3, so 6000 ticks are enough for both crops to ripen.
        game.level.randomTickSpeed = 300; // as /gamerule randomTickSpeed 300
        game.play("block 5 63 5 minecraft:farmland", "block 7 63 5 minecraft:farmland", "give mochipets:cucumber_seeds",
                "give mochipets:green_bean_seeds", "select 1", "useon 5 63 5", "select 2", "useon 7 63 5", "tick 6000");
        out = game.play("break 5 64 5", "break 7 64 5", "entities");
        for (String drop : List.of("1 mochipets:cucumber (", "1 mochipets:cucumber_seeds", "1 mochipets:green_beans (", "1 mochipets:green_bean_seeds"))
            assertTrue(out.contains(drop), drop + " in " + out);
    }
}
