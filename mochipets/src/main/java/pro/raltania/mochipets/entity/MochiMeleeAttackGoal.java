package pro.raltania.mochipets.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * A melee goal that doesn't walk the Mochi into a wall mid-fight.
 *
 * <p>It yields to the ranged forms, swings on its own cooldown only along a clear
 * attack line, repaths around blocking terrain, and drops a foe as unreachable when
 * it can neither be reached nor hit for too long.
 */
class MochiMeleeAttackGoal extends MeleeAttackGoal {
    /** Ticks between extra repath attempts while blocked behind terrain. */
    private static final int REPATH_INTERVAL = 10;
    /** Give up on a foe we can neither reach nor hit after this long. */
    private static final int GIVE_UP_TICKS = 100;
    /** A foe not worth engaging is given up after this many ticks. */
    private static final int AIR_GIVE_UP_TICKS = 40;
    /** Ticks between approach-point refreshes. */
    private static final int TACTIC_INTERVAL = 8;
    /** Ticks between swings. */
    private static final int ATTACK_INTERVAL = 13;
    /** Body turn rate while in reach: fast, but never an instant snap. */
    private static final float BODY_TURN_DEG = 20.0F;
    /** Body turn rate on the strike itself. */
    private static final float ATTACK_SNAP_DEG = 45.0F;

    private final MochiEntity mochi;
    private final double speed;
    private int blockedTicks = 0;
    private int tacticCd = 0;
    private int airTicks = 0;
    private int attackCd = 0;

    MochiMeleeAttackGoal(MochiEntity mochi, double speed, boolean followingTargetEvenIfNotSeen) {
        super(mochi, speed, followingTargetEvenIfNotSeen);
        this.mochi = mochi;
        this.speed = speed;
    }

    /** Swing on our own cooldown, counted down once per call, and only along a clear attack line. */
    @Override
    protected void checkAndPerformAttack(LivingEntity target) {
        // The cooldown counts calls to this hook, and this counts it down before the checks.
        if (attackCd > 0) attackCd--;
        if (attackCd > 0 || !mochi.isWithinMeleeAttackRange(target)
                || !MochiCombat.hasClearAttackLine(mochi, target)) return;
        faceTarget(target, ATTACK_SNAP_DEG);
        // The swing interval is scaled to how often the goal ticks.
        attackCd = adjustedTickDelay(ATTACK_INTERVAL);
        mochi.swingForAttack(InteractionHand.MAIN_HAND);
        mochi.doHurtTarget(getServerLevel(mochi), target);
    }

    /** Turn body + head toward the foe at {@code maxDeg} per tick. Shared by tick() and the strike hook. */
    private void faceTarget(LivingEntity target, float maxDeg) {
        double dx = target.getX() - mochi.getX(), dz = target.getZ() - mochi.getZ();
        // This converts atan2 degrees to Minecraft yaw, where 0 faces +Z. A foe due +Z gives
        // atan2(1, 0) = 90°, minus 90 gives 0.
        float wanted = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        float body = Mth.approachDegrees(mochi.yBodyRot, wanted, maxDeg);
        mochi.yBodyRot = body;
        mochi.setYRot(body);
        // The head turns 15° per tick faster than the body, so it leads the turn.
        mochi.yHeadRot = Mth.approachDegrees(mochi.yHeadRot, wanted, maxDeg + 15.0F);
    }

    /** The ranged modes have priority over the sword. */
    private boolean rangedTakesOver() {
        if (mochi.isArcherForm()) return true;
        if (mochi.isRavenForm()) return true;
        // The dragon form fights in melee only while it can defend on the ground.
        if (mochi.isDragonForm() && !MochiDragon.canGroundDefend(mochi)) return true;
        // A foe the archer logic wants to shoot is left to it.
        LivingEntity t = mochi.getTarget();
        if (t != null && MochiArcher.shouldShoot(mochi, t)) return true;
        return false;
    }

    @Override
    public boolean canUse() {
        // The ranged check runs before super.canUse, which would otherwise compute a path.
        return !rangedTakesOver() && super.canUse();
    }

    /** Stop the moment a ranged form takes over. */
    @Override
    public boolean canContinueToUse() {
        return !rangedTakesOver() && super.canContinueToUse();
    }

    @Override
    public void start() {
        super.start();
        blockedTicks = 0;
        airTicks = 0;
        tacticCd = 0;
        // Zeroing attackCd allows a swing on the first call in reach.
        attackCd = 0;
    }

    @Override
    public void stop() {
        // stop() leaves tacticCd and attackCd, and start() zeroes them.
        super.stop();
        blockedTicks = 0;
        airTicks = 0;
    }

    @Override
    public void tick() {
        super.tick();
        LivingEntity target = this.mochi.getTarget();
        if (target == null) {
            blockedTicks = 0;
            airTicks = 0;
            return;
        }

        // A foe not worth engaging is given up after a short grace.
        if (!MochiArcher.worthEngaging(mochi, target)) {
            // After 40 straight calls with a foe not worth engaging, she marks it unreachable and
            // drops it. The early return skips the repath and facing steps for that call.
            if (++airTicks >= AIR_GIVE_UP_TICKS) {
                mochi.markUnreachable(target);
                this.mochi.setTarget(null);
                this.mochi.getNavigation().stop();
                airTicks = 0;
            }
            return;
        }
        // Any call where the foe is worth engaging restarts the grace count.
        airTicks = 0;
        // Out of reach: periodically re-point the approach at a spot the Mochi can swing from.
        if (!this.mochi.isWithinMeleeAttackRange(target) && ++tacticCd >= TACTIC_INTERVAL) {
            tacticCd = 0;
            int mode = MochiTactics.modeFor(target);
            Vec3 pt = MochiTactics.approachPoint(mochi, target);
            // Mode 1 always repaths, faster; otherwise only once the previous route is done.
            if (mode == 1 || mochi.getNavigation().isDone())
                this.mochi.getNavigation().moveTo(pt.x, pt.y, pt.z, mode == 1 ? speed * 1.35 : speed);
        }
        // Track the foe only once in range.
        if (this.mochi.isWithinMeleeAttackRange(target)) faceTarget(target, BODY_TURN_DEG);

        // In reach but no clear attack line: try to path around, and give up if it lasts too long.
        if (mochi.isWithinMeleeAttackRange(target) && !MochiCombat.hasClearAttackLine(mochi, target)) {
            blockedTicks++;
            // Every 10 blocked ticks she tries a path. Success resets the count to 1, which
            // restarts the give-up clock.
            if (blockedTicks % REPATH_INTERVAL == 0) {
                Path around = mochi.getNavigation().createPath(target, 0);
                if (around != null && around.canReach()) {
                    mochi.getNavigation().moveTo(around, speed);
                    blockedTicks = 1;
                }
            }
            // After 100 blocked ticks with no reachable path, she marks the foe unreachable and
            // drops it.
            if (blockedTicks >= GIVE_UP_TICKS) {
                mochi.markUnreachable(target);
                this.mochi.setTarget(null);
                blockedTicks = 0;
            }
        } else {
            // A clear line or leaving range resets the blocked count.
            blockedTicks = 0;
        }
    }
}
