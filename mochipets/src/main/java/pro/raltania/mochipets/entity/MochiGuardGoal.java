package pro.raltania.mochipets.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Guard post. While guarding with a post set in her dimension, the pet walks back to the
 * post when she strays and otherwise strolls about it now and then.
 */
class MochiGuardGoal extends Goal {
    /** Radius around the post that counts as within it. */
    static final double RADIUS = 10.0d;
    /** Distance from the post beyond which she walks back. */
    private static final double RETURN_DIST = 4.0d;
    /** Close enough to stop marching and just keep the ground. */
    private static final double ARRIVE_DIST = 1.6d;

    private final MochiEntity mochi;
    private final double speed;
    private int strollCd;

    MochiGuardGoal(MochiEntity mochi, double speed) {
        this.mochi = mochi;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /**
     * With no post this gives 0, so canUse never sees her as strayed.
     */
    private double distAnchorSq() {
        BlockPos p = mochi.guardPos;
        return p == null ? 0.0d
                : mochi.distanceToSqr(p.getX() + 0.5d, p.getY(), p.getZ() + 0.5d);
    }

    private boolean idleOnGuard() {
        return mochi.isGuarding() && mochi.sameDim(mochi.guardDim)
                && !mochi.isPerched() && !mochi.isVehicle() && !mochi.isOrderedToSit()
                && mochi.getTarget() == null && !mochi.isRetreating();
    }

    @Override
    public boolean canUse() {
        if (strollCd > 0) strollCd--; // settling at the post counts down too, not only the stroll
        // Past RETURN_DIST she heads back whatever the cooldown. Inside it she strolls only once
        // the cooldown has run out.
        return idleOnGuard() && (distAnchorSq() > RETURN_DIST * RETURN_DIST || strollCd <= 0);
    }

    @Override
    public boolean canContinueToUse() {
        // The goal ends as soon as the current walk finishes. The cooldown keeps counting in
        // tick() and canUse().
        return idleOnGuard() && !mochi.getNavigation().isDone();
    }

    @Override
    public void start() {
        BlockPos p = mochi.guardPos;
        // The post may have been cleared since canUse. Then nothing is started.
        if (p == null) return;
        if (distAnchorSq() > RETURN_DIST * RETURN_DIST) {
            // Walk back to the post.
            mochi.getNavigation().moveTo(p.getX() + 0.5d, p.getY(), p.getZ() + 0.5d, speed);
        } else {
            // Idle stroll about the post, then settle again for a while.
            strollCd = 100 + mochi.getRandom().nextInt(140);
            // This picks a spot up to 6 blocks out and 3 up or down, toward the post within a 90°
            // cone. It can return null, and then she doesn't move.
            Vec3 w = DefaultRandomPos.getPosTowards(mochi, 6, 3, Vec3.atBottomCenterOf(p), Math.PI / 2.0d);
            if (w != null) mochi.getNavigation().moveTo(w.x, w.y, w.z, speed * 0.8d);
        }
    }

    @Override
    public void tick() {
        if (strollCd > 0) strollCd--;
    }

    @Override
    public void stop() {
        mochi.getNavigation().stop();
    }

    /**
     * True if (x,y,z) lies within {@link #RADIUS} of the guard post; false with no post or
     * a post in another dimension.
     */
    static boolean withinPost(MochiEntity mochi, double x, double y, double z) {
        BlockPos p = mochi.guardPos;
        if (p == null) return false;
        if (!mochi.sameDim(mochi.guardDim)) return false;
        double dx = p.getX() + 0.5d - x;
        // dy is measured from the bottom of the post block, not its centre, and the radius is a
        // full 3D sphere.
        double dy = p.getY() - y;
        double dz = p.getZ() + 0.5d - z;
        return dx * dx + dy * dy + dz * dz <= RADIUS * RADIUS;
    }

    /** As {@link #withinPost(MochiEntity, double, double, double)} for a live mob. */
    static boolean withinPost(MochiEntity mochi, Entity e) {
        return withinPost(mochi, e.getX(), e.getY(), e.getZ());
    }

    /** Distance from the pet to its guard post, or 0 with no post. */
    static double distanceToPost(MochiEntity mochi) {
        BlockPos p = mochi.guardPos;
        // Unlike withinPost, this doesn't check the dimension.
        return p == null ? 0.0d
                : Math.sqrt(mochi.distanceToSqr(p.getX() + 0.5d, p.getY(), p.getZ() + 0.5d));
    }
}
