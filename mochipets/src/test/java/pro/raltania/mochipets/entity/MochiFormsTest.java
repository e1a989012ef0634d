/*
 * Drives a scripted TestGame through text commands to check the pet's travel forms and her dragon
 * form. A shared helper summons one pet, tames her to the test player and adds enough XP for a
 * chosen level, so each test starts at the level its form needs. The raven and dolphin test builds
 * a dirt pillar and then a water pool around the owner. The dragon test digs a pit for a zombie
 * and reads the pet's stamina field between its phases.
 */
package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.TestGame;

/** The raven flies to a far owner, the dolphin swims with her, the dragon is ridden, flies on stamina and breathes fire. */
class MochiFormsTest {

    private static MochiEntity pet(TestGame game, int level) {
        game.play("summon mochipets:mochi 2 64 2");
        // Takes the first MochiEntity found, so the world must hold no other; orElseThrow fails
        // the test if the summon produced none.
        MochiEntity mochi = (MochiEntity) game.level.getAllEntities().stream().filter(e -> e instanceof MochiEntity).findFirst().orElseThrow();
        mochi.tame(game.player);
        mochi.addXp(MochiProgression.totalXpFor(level));
        return mochi;
    }

    @Test
    void ravenFliesToHerOwnerAndTheDolphinSwimsWithHer() {
        TestGame game = new TestGame();
        // At SWIM_LEVEL the test expects both the raven form and the dolphin form to be available.
        MochiEntity mochi = pet(game, MochiDolphin.SWIM_LEVEL);
        // Sitting while the owner climbs the seven-block pillar (y 64 to 70) and settles for 20
        // ticks keeps her below; once released she has to reach him on her own.
        mochi.setOrderedToSit(true);
        for (int y = 64; y < 71; y++) game.play("block 24 " + y + " 0 minecraft:dirt");
        game.play("tp 24.5 71 0.5", "tick 20");
        mochi.setOrderedToSit(false);
        boolean flew = false;
        // Samples every 5 ticks for 100 ticks; flew records whether raven form was ever seen,
        // because by the end she must also have landed and left it.
        for (int t = 0; t < 100; t += 5) {
            game.play("tick 5");
            flew |= mochi.isRavenForm();
        }
        assertTrue(flew && !mochi.isRavenForm(), "flew and landed");
        // She must land within 4 blocks on x and z of the pillar top at 24.5, 0.5.
        assertTrue(Math.abs(mochi.getX() - 24.5) < 4 && Math.abs(mochi.getZ() - 0.5) < 4, "beside the pillar: " + mochi.position());

        // Fills a pool 21 blocks by 9 and three deep (y 61 to 63) so both owner and pet end up in
        // deep water.
        for (int x = 14; x <= 34; x++) for (int z = -4; z <= 4; z++) for (int y = 61; y < 64; y++) game.play("block " + x + " " + y + " " + z + " minecraft:water");
        game.play("tp 20.5 62 0.5", "tp mochi 22 62 2", "move forward sprint", "tick 30");
        assertTrue(mochi.isDolphinForm(), "dolphin form in deep water");
        assertNotNull(game.player.getEffect(MobEffects.DOLPHINS_GRACE), "grace for the swimming owner");
        // The owner stops, and the loop below gives her up to 100 more ticks to come within 8
        // blocks (squared distance 64).
        game.play("move");
        for (int t = 0; t < 100 && mochi.distanceToSqr(game.player) >= 64; t++) game.play("tick"); // a stroll may take her off a while
        assertTrue(mochi.distanceToSqr(game.player) < 64, "swims with her owner: " + mochi.position());
    }

    @Test
    void dragonIsRiddenFliesOnStaminaAndBreathesFire() {
        TestGame game = new TestGame();
        MochiEntity mochi = pet(game, MochiDragon.dragonLevel());
        game.play("look mochi", "key dragon", "tick 5");
        assertTrue(mochi.isDragonForm());
        game.play("select 8", "look mochi", "interact mochi");
        assertSame(mochi, game.player.getVehicle(), "ridden");

        // a zombie trapped in a pit two deep, where its wandering cannot take it off her line of fire
        game.play("block 7 63 2 minecraft:air", "block 7 62 2 minecraft:air", "summon minecraft:zombie 7.5 62 2.5", "look zombie", "key dragon_fire", "tick 10");
        // Only one zombie was summoned, so the first one found is the target in the pit.
        Zombie zombie = (Zombie) game.level.getAllEntities().stream().filter(e -> e instanceof Zombie).findFirst().orElseThrow();
        assertTrue(zombie.getHealth() < zombie.getMaxHealth(), "fire hit the zombie");
        // Stamina right after the fire breath is the baseline; with the zombie gone, 40 ticks on
        // the ground must raise it.
        int afterFire = mochi.dragonStamina;
        game.play("kill zombie", "tick 40");
        assertTrue(mochi.dragonStamina > afterFire, "stamina recovers on the ground");

        int grounded = mochi.dragonStamina;
        // Jumping while riding for 60 ticks must carry her above y 70 with gravity off, and spend
        // stamina below the grounded value.
        game.play("move forward jump", "tick 60");
        assertTrue(mochi.getY() > 70 && mochi.isNoGravity(), "flying at " + mochi.position());
        assertTrue(mochi.dragonStamina < grounded, "flight spends stamina");
    }
}
