/*
 * An AI goal that makes a tame mochi fight its target with a bow at range. Each tick it checks
 * line of sight and distance, then either backs away, walks toward the target, or strafes. It then
 * counts bow draw ticks, fires once the required draw time is reached, and waits through a short
 * recovery. The goal ends if the target stays out of sight too long, or if enough close-range time
 * hands the fight to melee; in that case stop() also drops the archer form.
 */
package pro.raltania.mochipets.entity;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

class MochiRangedAttackGoal extends Goal {
    private static final double HOLD_MIN = 7.0;
    private static final int RECOVER = 8;
    private static final int BLIND_LIMIT = 60;
    private static final int STRAFE_FLIP = 40;

    private final MochiEntity mochi;
    private final double speed;
    /**
     * -1 means no draw is in progress; 0 and above counts the ticks since the draw began.
     */
    private int drawn = -1;
    private int needed = 40;
    private int recover = 0;
    private int blindTicks = 0;
    private int strafeTicks = 0;
    private boolean strafeRight = true;
    /**
     * Rises by one for each tick inside release range and falls by two for each tick outside,
     * never below zero. For example, 5 becomes 3 and then 1 after two ticks out of range, so brief
     * approaches fade quickly.
     */
    private int closeTicks = 0;
    private boolean handedOver = false;

    MochiRangedAttackGoal(MochiEntity mochi, double speed) {
        this.mochi = mochi;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        var t = mochi.getTarget();
        if (t == null || !t.isAlive() || !mochi.isTame()) return false;
        if (mochi.isRavenForm()) return false;
        if (mochi.isDragonForm()) return false;
        return MochiArcher.shouldShoot(mochi, t);
    }

    @Override
    public boolean canContinueToUse() {
        if (blindTicks > BLIND_LIMIT) return false;
        // Setting handedOver before returning false lets stop() know it should drop the archer
        // form.
        if (MochiArcher.releaseToMelee(mochi, mochi.getTarget(), closeTicks)) { handedOver = true; return false; }
        return MochiArcher.canKeepShooting(mochi, mochi.getTarget());
    }

    @Override
    public void start() {
        drawn = -1;
        recover = 0;
        blindTicks = 0;
        closeTicks = 0;
        handedOver = false;
        needed = MochiArcher.drawTicks(mochi.mochiLevel(), mochi.bond(), mochi.archeryMastery());
    }

    @Override
    public void stop() {
        drawn = -1;
        mochi.setDrawingBow(false);
        mochi.getNavigation().stop();
        mochi.setAggressive(false);
        if (handedOver) mochi.dropArcherForm();
        closeTicks = 0;
        handedOver = false;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        var t = mochi.getTarget();
        if (t == null || !t.isAlive()) return;
        boolean canSee = MochiCombat.hasClearAttackLine(mochi, t);
        blindTicks = canSee ? 0 : blindTicks + 1;
        double dist = Math.sqrt(mochi.distanceToSqr(t));
        if (dist <= MochiArcher.releaseRange(MochiArcher.isRangedFoe(t))) closeTicks++;
        else closeTicks = Math.max(0, closeTicks - 2);
        boolean tooClose = dist < HOLD_MIN;
        // The mochi paths toward the target only when it is not too close and either cannot see
        // the target or is beyond its level's maximum range.
        boolean mustMove = !tooClose && (!canSee || dist > MochiArcher.maxRange(mochi.mochiLevel()));
        if (tooClose) {
            mochi.getNavigation().stop();
            mochi.getMoveControl().strafe(-0.5f, strafeRight ? 0.5f : -0.5f);
        } else if (mustMove) {
            mochi.getNavigation().moveTo(t, speed);
        } else {
            mochi.getNavigation().stop();
            mochi.getMoveControl().strafe(0f, strafeRight ? 0.35f : -0.35f);
        }
        // Counts every tick, whatever the movement branch, so strafe direction flips every 40
        // ticks.
        if (++strafeTicks % STRAFE_FLIP == 0) strafeRight = !strafeRight;
        mochi.keepArcherForm();
        mochi.getLookControl().setLookAt(t, 30f, 30f);
        faceTarget(t);
        // A draw cannot start until the archer form is ready, and the 8-tick recovery countdown
        // delays the next draw.
        if (!mochi.archerFormReady()) return;
        if (recover > 0) { recover--; return; }
        if (!canSee) {
            drawn = -1;
            mochi.setDrawingBow(false);
            return;
        }
        if (drawn < 0) {
            drawn = 0;
            needed = MochiArcher.drawTicks(mochi.mochiLevel(), mochi.bond(), mochi.archeryMastery());
            mochi.setDrawingBow(true);
        } else {
            drawn++;
            // With needed at 40, drawn is 0 on the first draw tick, so the arrow is released on
            // the 41st tick of the draw.
            if (drawn >= needed) {
                MochiArcher.shoot(mochi, t, MochiArcher.power(drawn, needed));
                drawn = -1;
                recover = RECOVER;
                mochi.setDrawingBow(false);
            }
        }
    }

    private void faceTarget(LivingEntity t) {
        double dx = t.getX() - mochi.getX();
        double dz = t.getZ() - mochi.getZ();
        // atan2 gives the angle from the +x axis, and subtracting 90 converts it to entity yaw.
        // The body then turns up to 25 degrees per tick and the head up to 40.
        float wanted = (float) (Mth.atan2(dz, dx) * (180F / Math.PI)) - 90.0F;
        mochi.yBodyRot = Mth.approachDegrees(mochi.yBodyRot, wanted, 25.0F);
        mochi.setYRot(mochi.yBodyRot);
        mochi.yHeadRot = Mth.approachDegrees(mochi.yHeadRot, wanted, 40.0F);
    }
}
