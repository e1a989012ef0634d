package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** J24: owner hints, play between two pets, gifts from a pet at home; a wild pet steals a loose item and runs off with it. */
class MochiCompanionTest {

    private static List<MochiEntity> pets(TestGame game) {
        return game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).map(e -> (MochiEntity) e).toList();
    }

    @Test
    void hintsPlayAndGifts() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2", "summon mochipets:mochi 3 64 4");
        List<MochiEntity> pets = pets(game);
        pets.forEach(m -> m.tame(game.player));
        assertTrue(game.play("summon minecraft:zombie 0.5 64 -6", "tick 45").contains("[chat] [Mochi] Zombie is behind you!"));
        assertTrue(game.play("kill zombie", "summon minecraft:phantom 0 70 0", "tick 65").contains("[actionbar] Mochi could shoot phantoms at level 18"));
        game.play("kill phantom");

        pets.get(0).toggleWanderHome();
        boolean played = false;
        String out = "";
        for (int t = 0; t < 6000; t += 100) {
            out += game.play("tick 100");
            played |= pets.stream().anyMatch(m -> m.playCd > 0);
        }
        assertTrue(played, "two idle pets played");
        assertTrue(out.contains("[chat] [Mochi] I found ") && pets.get(0).statGifts() == 1, "a gift from the pet at home");
    }

    @Test
    void wildPetStealsAndFlees() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 4 64 2", "give minecraft:bone 3", "select 1", "look mochi", "drop", "tp 0.5 64 -6");
        MochiEntity mochi = pets(game).get(0);
        double farthest = 0;
        for (int t = 0; t < 200; t += 5) {
            game.play("tick 5");
            if (mochi.stolenItem.is(Items.BONE)) farthest = Math.max(farthest, mochi.distanceTo(game.player));
        }
        assertTrue(mochi.stolenItem.is(Items.BONE) && mochi.stolenItem.getCount() == 3, "stolen");
        assertTrue(game.level.getAllEntities().stream().noneMatch(e -> e instanceof ItemEntity), "taken off the ground");
        assertTrue(farthest > 10, "ran off with it: " + farthest);
    }
}
