package pro.raltania.mochipets.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import pro.raltania.mochipets.registry.ModSounds;

/**
 * Small companion touches for the owner: a warning when a hostile mob is
 * behind them, and a phantom hint that explains what is still missing for
 * ranged defence (archer level or gear).
 *
 * Also: when the owner is asleep nearby, mochi settles down beside them.
 */
final class MochiCompanion {
    private MochiCompanion() {}

    private static final double THREAT_RANGE = 14.0;
    private static final double BEHIND_DOT = -0.15; // cos(~98°): roughly at the rear

    /** Rear warning, phantom hint and sleeping beside the owner. */
    static void tick(MochiEntity m) {
        if (!m.isTame() || !m.isAlive()) return;
        if (!(m.level() instanceof ServerLevel sl)) return;
        // A non-player owner is treated like no owner.
        if (!(m.getOwner() instanceof Player owner) || !owner.isAlive()) {
            // Owner gone while we slept next to them: get back up.
            if (m.sleepingBeside) {
                m.sleepingBeside = false;
                m.setInSittingPose(false);
            }
            return;
        }

        if (MochiModes.active(m, MochiModes.WATCH)) {
            phantomHint(m, sl, owner);
            if (m.everyN(40)) warnBehind(m, owner);
        }
        // Sleep next to the owner on the same beat.
        if (m.everyN(40)) sleepBeside(m, sl, owner);
    }

    private static void warnBehind(MochiEntity m, Player owner) {
        if (m.behindWarnCd > 0) { m.behindWarnCd--; return; }
        Vec3 look = owner.getLookAngle().normalize();
        Monster worst = null;
        double bestSq = Double.MAX_VALUE;
        // inflate gives a cube, so mobs in its corners count up to about 24 blocks away (14·√3).
        for (Monster mon : m.level().getEntitiesOfClass(Monster.class,
                owner.getBoundingBox().inflate(THREAT_RANGE))) {
            if (!mon.isAlive() || m.isCalmNeutral(mon)) continue;
            Vec3 to = new Vec3(mon.getX() - owner.getX(), 0, mon.getZ() - owner.getZ());
            if (to.lengthSqr() < 4.0) continue; // right next to the owner
            // Only the horizontal direction is compared, so height does not change what counts as
            // behind.
            double dot = to.normalize().dot(new Vec3(look.x, 0, look.z).normalize());
            if (dot > BEHIND_DOT) continue; // not behind — owner can see it
            // Among the mobs behind, the nearest is picked by full 3D distance.
            double ds = mon.distanceToSqr(owner);
            if (ds < bestSq) { bestSq = ds; worst = mon; }
        }
        if (worst == null) return;

        // Counted down once per call, and calls come every 40 ticks, so 15 holds the next warning
        // back about 600 ticks (30 s).
        m.behindWarnCd = 15;
        m.getLookControl().setLookAt(worst.getX(), worst.getEyeY(), worst.getZ());
        m.playSound(ModSounds.MOCHI_WARN, 0.9f, 1.75f);
        m.triggerAnim("main", "headshake");
        if (m.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.ANGRY_VILLAGER, m.getX(),
                    m.getY() + m.getBbHeight() + 0.3, m.getZ(), 3, 0.2, 0.1, 0.2, 0.0);
        }
        m.tellOwner(Component.translatable("mochipets.msg.behind",
                worst.getName(),
                Component.translatable("mochipets.dir." + sideOf(owner, worst))));
    }

    private static String sideOf(Player owner, LivingEntity target) {
        Vec3 look = owner.getLookAngle();
        Vec3 to = new Vec3(target.getX() - owner.getX(), 0, target.getZ() - owner.getZ()).normalize();
        Vec3 right = new Vec3(-look.z, 0, look.x).normalize(); // horizontal perpendicular to gaze
        double s = to.dot(right);
        // Anything within about 27° of straight behind (asin 0.45) is reported as back.
        if (Math.abs(s) < 0.45) return "back";
        return s > 0 ? "right" : "left";
    }

    private static final double PHANTOM_RANGE = 16.0;

    private static void phantomHint(MochiEntity m, ServerLevel sl, Player owner) {
        if (!m.everyN(60)) return; // ~3s fast path
        // Reduced by 60 per gated call, so 1200 lasts 20 calls, or 1200 ticks.
        if (m.phantomHintCd > 0) { m.phantomHintCd -= 60; return; }
        if (MochiArcher.ready(m)) return;
        if (m.isDragonForm()) return;
        boolean nearby = !sl.getEntitiesOfClass(Phantom.class,
                owner.getBoundingBox().inflate(PHANTOM_RANGE), LivingEntity::isAlive).isEmpty();
        if (!nearby) return;
        // The cooldown is set before a message is chosen, so it starts even when neither message
        // applies.
        m.phantomHintCd = 1200; // 60s between hints
        if (!MochiArcher.unlocked(m)) m.tellOwnerBar("mochipets.msg.phantom_needs_level", MochiArcher.archerLevel());
        else if (MochiModes.active(m, MochiModes.ARCHERY)) m.tellOwnerBar("mochipets.msg.phantom_needs_gear");
    }

    /**
     * Lie down beside the owner while they sleep: walks closer if needed, then
     * settles into the sitting pose. Yields to sit/perch/ride, guarding,
     * wandering and dragon form.
     */
    private static void sleepBeside(MochiEntity m, ServerLevel sl, Player owner) {
        if (!owner.isSleeping()) {
            if (m.sleepingBeside) {
                m.sleepingBeside = false;
                m.setInSittingPose(false);
            }
            return;
        }
        // Player orders always win — don't curl up while sitting/perched/riding/working.
        if (m.isOrderedToSit() || m.isPerched() || m.isVehicle()
                || m.isGuarding() || m.isWandering() || m.isDragonForm()) return;

        double d = m.distanceToSqr(owner);
        // 10 blocks, compared squared.
        if (d > 10 * 10) return; // too far away
        if (d > 2 * 2) {
            // Walk within a couple of blocks of the owner first.
            m.getNavigation().moveTo(owner.getX(), owner.getY(), owner.getZ(), 1.1);
            return;
        }
        m.getNavigation().stop();
        m.setInSittingPose(true);
        m.sleepingBeside = true;
        // Adds 80 on each call, and calls come once per 40 ticks.
        m.giftTimer += 80; // resting advances the gift timer
        if (m.everyN(120)) { // an occasional heart and a little mood
            sl.sendParticles(ParticleTypes.HEART, m.getX(), m.getY() + m.getBbHeight() + 0.2,
                    m.getZ(), 1, 0.15, 0.1, 0.15, 0.0);
            MochiMood.add(m, MochiMood.SLEEP_BESIDE);
        }
    }
}
