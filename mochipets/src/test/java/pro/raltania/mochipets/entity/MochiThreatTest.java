package pro.raltania.mochipets.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.TestGame;

/** Fighting: she picks, reaches and kills what threatens her owner, backs off when badly hurt, holds a guard post, and knows whom to leave alone. */
class MochiThreatTest {

    /**
     * Takes the last entity the level lists as the one just summoned.
     */
    private static LivingEntity summon(TestGame game, String type, int x, int z) {
        game.play("summon minecraft:" + type + " " + x + " 64 " + z);
        return (LivingEntity) game.level.getAllEntities().get(game.level.getAllEntities().size() - 1);
    }

    /** Ticks until done, at most 600 ticks. */
    private static void tickUntil(TestGame game, BooleanSupplier done) {
        StringBuilder out = new StringBuilder();
        // The output is kept so a failing run shows everything; 600 ticks is 30 seconds at 20
        // ticks a second.
        for (int t = 0; t < 600 && !done.getAsBoolean(); t++) out.append(game.play("tick"));
        assertTrue(done.getAsBoolean(), out::toString);
    }

    @Test
    void sheDefendsHerOwnerBacksOffWhenHurtAndHoldsHerPost() {
        TestGame game = new TestGame();
        MochiEntity mochi = game.tameMochi(2, 2);
        LivingEntity zombie = summon(game, "zombie", 12, 0);
        tickUntil(game, () -> !zombie.isAlive());
        assertEquals(1, mochi.statKills());

        // At health 8 she retreats instead of fighting, with no target.
        game.play("data mochi Health 8");
        summon(game, "zombie", 6, 0);
        tickUntil(game, () -> mochi.isRetreating());
        assertNull(mochi.getTarget());
        // Health 40 lets her retreat end.
        game.play("kill zombie", "data mochi Health 40");
        tickUntil(game, () -> !mochi.isRetreating());
        game.play("key guard");
        BlockPos post = mochi.getGuardPos();
        // The owner stands 20 blocks from the post; she must stay within 5 blocks of it.
        game.play("tp " + (post.getX() + 20) + " 64 " + post.getZ(), "tick 100");
        assertTrue(mochi.distanceToSqr(Vec3.atCenterOf(post)) < 25, "she stays at her post");
        LivingEntity intruder = summon(game, "zombie", post.getX() - 4, post.getZ()); // on its way to the owner it crosses the post
        tickUntil(game, () -> !intruder.isAlive());
        game.play("tick 200");
        assertTrue(mochi.distanceToSqr(Vec3.atCenterOf(post)) < 25, "back at her post");

        // Settled at her post, she strolls about it again once the cooldown of her last stroll has run out.
        game.play("tp mochi " + (post.getX() + 0.5) + " 64 " + (post.getZ() + 0.5));
        // A goal of its own, driven by hand at speed 1.1, to test the stroll cooldown without
        // ticking the game.
        MochiGuardGoal guard = new MochiGuardGoal(mochi, 1.1);
        guard.start();
        guard.stop();
        // Each canUse call is one try with no game tick between; she must want to stroll again
        // within 300 tries.
        int waited = 0;
        while (!guard.canUse() && waited < 300) waited++;
        assertTrue(waited < 300, "strolls again");
    }

    @Test
    void sheLeavesDeadlyAndCalmNeutralMobsAlone() {
        TestGame game = new TestGame();
        MochiEntity mochi = game.tameMochi(2, 2);
        // Both mobs are close, but she must leave them alone: the ravager is too dangerous at her
        // level, and the piglin is calm and neutral.
        LivingEntity ravager = summon(game, "ravager", 4, -3);
        LivingEntity piglin = summon(game, "piglin", -3, -3);
        game.play("tick 100");
        assertNull(mochi.getTarget());
        assertTrue(ravager.getHealth() == ravager.getMaxHealth() && piglin.getHealth() == piglin.getMaxHealth());

        // Once the owner has hit the piglin, she fights it too.
        game.play("look piglin", "attack piglin");
        tickUntil(game, () -> !piglin.isAlive());
        game.play("tp 0.5 64 0.5"); // back to where the mobs were placed around her, after the piglin's knockback

        // With attackNeutralMobs on, even a calm piglin is a target; the finally block turns it
        // back off.
        MochiConfig.get().attackNeutralMobs = true;
        try {
            LivingEntity calm = summon(game, "piglin", -3, 3);
            tickUntil(game, () -> !calm.isAlive());
        } finally {
            MochiConfig.get().attackNeutralMobs = false;
        }
        // At level 15 she takes on the ravager.
        game.play("data mochi Xp " + MochiProgression.totalXpFor(15));
        tickUntil(game, () -> ravager.getHealth() < ravager.getMaxHealth());
    }
}
