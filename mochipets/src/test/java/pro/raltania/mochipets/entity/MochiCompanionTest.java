/*
 * Runs long ticking sessions with two pets and reads the chat and the pets' fields. When tamed,
 * with one sent home, they must play together and the one at home must bring a gift. When seated,
 * they must give hints about a zombie's position and about a phantom. When wild, one must take
 * dropped raw iron and carry it away from the player. The pets helper reads the level again on
 * every call, so it sees the entities that are there at that moment.
 */
package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** Play between two pets, gifts from a pet at home, owner hints; a wild pet steals a loose item and runs off with it. */
class MochiCompanionTest {

    /**
     * Lists every Mochi currently in the level, in the level's own order.
     */
    private static List<MochiEntity> pets(TestGame game) {
        return game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).map(e -> (MochiEntity) e).toList();
    }

    @Test
    void playGiftsAndHints() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2", "summon mochipets:mochi 3 64 4");
        List<MochiEntity> pets = pets(game);
        pets.forEach(m -> m.tame(game.player));
        // The first pet is sent home because the gift check expects it from her.
        pets.get(0).toggleWanderHome();
        boolean played = false;
        String out = "";
        // 6000 ticks in steps of 100 gives 60 samples of the play cooldowns.
        for (int t = 0; t < 6000; t += 100) {
            out += game.play("tick 100");
            // Play counts once any pet's playCd is seen above zero at a sample.
            played |= pets.stream().anyMatch(m -> m.playCd > 0);
        }
        assertTrue(played, "two idle pets played");
        assertTrue(out.contains("[chat] [Mochi] I found ") && pets.get(0).statGifts() > 0, "a gift from the pet at home");

        pets.forEach(m -> m.setOrderedToSit(true)); // seated, they do not fight the zombie; in a pit two deep it cannot stray
        // Clearing the blocks at y 63 and 62 makes a pit two deep, and the zombie is spawned at
        // its floor.
        out = game.play("block 0 63 -12 minecraft:air", "block 0 62 -12 minecraft:air", "summon minecraft:zombie 0.5 62 -11.5", "tick 41");
        assertTrue(out.contains("[chat] [Mochi] Zombie is "), out); // behind you / on your left / right
        // The zombie is killed first so the next hint concerns only the phantom.
        out = game.play("kill zombie", "summon minecraft:phantom 0 70 0", "tick 65");
        assertTrue(out.contains("[actionbar] Mochi could shoot phantoms at level 18"), out);
    }

    @Test
    void wildPetStealsAndFlees() {
        TestGame game = new TestGame();
        // Breaking the iron ore drops raw iron between the two wild pets at x 4.
        game.play("summon mochipets:mochi 4 64 1", "summon mochipets:mochi 4 64 3", "block 5 64 2 minecraft:iron_ore", "break 5 64 2");
        double farthest = 0;
        for (int t = 0; t < 600; t += 5) {
            game.play("tick 5");
            // Keeps the greatest squared distance from the player of any pet holding raw iron.
            for (MochiEntity m : pets(game)) if (m.stolenItem.is(Items.RAW_IRON)) farthest = Math.max(farthest, m.distanceToSqr(game.player));
        }
        assertTrue(pets(game).stream().anyMatch(m -> m.stolenItem.is(Items.RAW_IRON)), "stolen");
        assertTrue(game.level.getAllEntities().stream().noneMatch(e -> e instanceof ItemEntity), "taken off the ground");
        // A squared distance over 100 means she carried it more than 10 blocks away.
        assertTrue(farthest > 100, "ran off with it: " + Math.sqrt(farthest));
    }
}
