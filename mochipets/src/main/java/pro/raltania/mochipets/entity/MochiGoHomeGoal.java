/*
 * Walks a wandering mochi back to the centre of homePos. It starts beyond 3 blocks and stops
 * inside a smaller radius, so she does not flip between starting and stopping near the edge. The
 * MOVE flag keeps other movement goals from steering her at the same time.
 */
package pro.raltania.mochipets.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Walks a wandering mochi back to her home position once she is more than 3 blocks away.
 */
class MochiGoHomeGoal extends Goal {
    private final MochiEntity mochi;
    private final double speed;

    MochiGoHomeGoal(MochiEntity mochi, double speed) {
        this.mochi = mochi;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /**
     * A null homePos gives 0, so both distance checks fail and the goal never runs.
     */
    private double distHomeSq() {
        return mochi.homePos == null ? 0.0d
                : mochi.distanceToSqr(mochi.homePos.getX() + 0.5d,
                mochi.homePos.getY(), mochi.homePos.getZ() + 0.5d);
    }

    @Override
    public boolean canUse() {
        return mochi.isWandering() && !mochi.isPerched() && !mochi.isVehicle()
                && !mochi.isOrderedToSit()
                && distHomeSq() > 3.0d * 3.0d;
    }

    @Override
    public boolean canContinueToUse() {
        // The squared limit of 1.5 is about 1.22 blocks. The perched and sit checks from canUse
        // are not repeated here.
        return mochi.isWandering() && !mochi.isVehicle()
                && !mochi.getNavigation().isDone() && distHomeSq() > 1.5d;
    }

    @Override
    public void start() {
        if (mochi.homePos != null) {
            mochi.getNavigation().moveTo(mochi.homePos.getX() + 0.5d,
                    mochi.homePos.getY(), mochi.homePos.getZ() + 0.5d, speed);
        }
    }

    @Override
    public void stop() {
        mochi.getNavigation().stop();
    }
}
