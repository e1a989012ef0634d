/*
 * Drives a tamed mochi toward its stored lastOrePos, pathing there and hopping along the way,
 * until it gets within about 1.6 blocks or gives up. The goal shares lastOrePos, pounceCd and
 * sulkTicks with the entity. stop always clears lastOrePos and sets the cooldown, and an ore that
 * was not reached is passed to skipOre.
 */
package pro.raltania.mochipets.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

class MochiPounceGoal extends Goal {
    /**
     * Ticks allowed before giving up. tick also jumps straight to this value when no reachable
     * path exists, which ends the goal.
     */
    private static final int GIVE_UP = 140;
    private static final int SKIP_TICKS = 600;
    private static final int COOLDOWN = 100;

    private final MochiEntity mochi;
    private int hopCd = 0;
    private int ticks = 0;

    MochiPounceGoal(MochiEntity mochi) {
        this.mochi = mochi;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    private double oreDistSq() {
        return mochi.lastOrePos == null ? Double.MAX_VALUE
                : mochi.distanceToSqr(mochi.lastOrePos.getX() + 0.5, mochi.lastOrePos.getY() + 0.5, mochi.lastOrePos.getZ() + 0.5);
    }

    /**
     * Any of these states keeps the mochi in place, so the goal neither starts nor continues.
     */
    private boolean parked() {
        return mochi.isOrderedToSit() || mochi.isPerched() || mochi.isVehicle() || mochi.isGuarding() || mochi.isWandering();
    }

    @Override
    public boolean canUse() {
        // Starts only within 12 blocks of the ore, since 144 is that distance squared.
        return mochi.isTame() && !mochi.isDragonForm()
                && !parked()
                && mochi.pounceCd <= 0 && mochi.getTarget() == null
                && mochi.lastOrePos != null
                && mochi.sulkTicks <= 0
                && oreDistSq() <= 144.0D;
    }

    @Override
    public boolean canContinueToUse() {
        // Ends on arrival, when the squared distance to the ore's centre falls to 2.5, which is
        // about 1.58 blocks.
        return mochi.isTame() && !mochi.isDragonForm() && !parked()
                && mochi.lastOrePos != null
                && mochi.sulkTicks <= 0
                && mochi.getTarget() == null
                && ticks < GIVE_UP
                && oreDistSq() > 2.5;
    }

    @Override
    public void start() {
        this.hopCd = 0;
        this.ticks = 0;
    }

    @Override
    public void stop() {
        mochi.getNavigation().stop();
        if (mochi.lastOrePos != null && oreDistSq() > 2.5) {
            mochi.skipOre(mochi.lastOrePos, SKIP_TICKS);
        }
        mochi.lastOrePos = null;
        mochi.pounceCd = COOLDOWN;
        this.ticks = 0;
    }

    @Override
    public void tick() {
        if (mochi.lastOrePos == null) return;
        ticks++;
        double ox = mochi.lastOrePos.getX() + 0.5;
        double oy = mochi.lastOrePos.getY() + 0.5;
        double oz = mochi.lastOrePos.getZ() + 0.5;
        mochi.getLookControl().setLookAt(ox, oy, oz);

        if (mochi.getNavigation().isDone()) {
            Path path = mochi.getNavigation().createPath(mochi.lastOrePos, 1);
            if (path == null || !path.canReach()) { ticks = GIVE_UP; return; }
            mochi.getNavigation().moveTo(path, 1.2D);
        }

        // hopCd starts at 0, so the first grounded tick hops. Each hop adds 0.18 toward the ore
        // horizontally and 0.36 upward, then waits 20 ticks.
        if (--hopCd <= 0 && mochi.onGround()) {
            var d = new Vec3(ox - mochi.getX(), 0, oz - mochi.getZ()).normalize();
            mochi.setDeltaMovement(mochi.getDeltaMovement().add(d.x * 0.18, 0.36, d.z * 0.18));
            mochi.triggerAnim("main", "bounce");
            hopCd = 20;
        }
    }
}
