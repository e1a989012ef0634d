/*
 * Checks that a tame, seated pet teleported onto a bed sleeps and heals. The render output must
 * carry the sleep flag and a sleep texture path, and her health, set to 10, must rise over 200
 * ticks.
 */
package pro.raltania.mochipets.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;
import pro.raltania.mochipets.entity.MochiEntity;

/** A tame pet on a Mochi bed sleeps there and heals. */
class MochiBedBlockTest {

    @Test
    void petSleepsAndHealsOnABed() {
        TestGame game = new TestGame();
        game.play("summon mochipets:mochi 2 64 2", "block 6 64 6 mochipets:mochi_bed");
        MochiEntity pet = (MochiEntity) game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).findFirst().orElseThrow();
        pet.tame(game.player);
        pet.setOrderedToSit(true);
        pet.setHealth(10);
        String out = game.play("tp mochi 6.5 65 6.5", "tick 200", "render mochi");
        assertTrue(out.contains("rpp_sleep=true") && out.contains("textures/entity/mochi/sleep/"), out);
        // This is a floor, not an exact value: 200 ticks must heal at least 4 points from the 10
        // set above, so faster healing still passes.
        assertTrue(pet.getHealth() >= 14, "health " + pet.getHealth());
    }
}
