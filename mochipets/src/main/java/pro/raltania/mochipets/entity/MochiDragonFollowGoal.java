package pro.raltania.mochipets.entity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Dragon-form follow: once the owner is far enough away, the dragon is sent towards the
 * owner, re-planning the route regularly and taking a detour when it stops closing in.
 */
class MochiDragonFollowGoal extends Goal {
    /** Start following once the owner is this far (9 blocks). */
    private static final double START_DIST_SQ = 9.0d * 9.0d;
    /** Settle once this close to the owner. */
    private static final double STOP_DIST_SQ = 6.0d * 6.0d;

    private final MochiEntity mochi;
    private LivingEntity owner;
    private int replanCooldown;
    // Stuck detection — if the pet isn't closing on the owner for a while the direct path
    // is wrong, so a fresh spot towards the owner is picked instead.
    private int stuckTicks;
    private double lastDistanceSq = Double.MAX_VALUE;

    MochiDragonFollowGoal(MochiEntity mochi) {
        this.mochi = mochi;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Everything that exempts a pet from following. Factored out so {@link #canContinueToUse}
     * cancels the moment one sets in.
     */
    private boolean mayFollow() {
        return mochi.isDragonForm() && mochi.isTame() && !mochi.isNoGravity()
                && !mochi.isVehicle() && !mochi.isPerched()
                && !mochi.isOrderedToSit() && !mochi.isWandering()
                && !mochi.isGuarding() && !mochi.isRetreating();
    }

    /** True when there is an owner worth following. */
    private boolean validOwner() {
        return owner != null && owner.isAlive() && owner.level() == mochi.level();
    }

    @Override
    public boolean canUse() {
        if (!mayFollow() || !mochi.onGround()) return false;
        if (!(mochi.getOwner() instanceof LivingEntity o)) return false;
        this.owner = o;
        return validOwner() && mochi.distanceToSqr(owner) > START_DIST_SQ;
    }

    @Override
    public boolean canContinueToUse() {
        return mayFollow() && validOwner()
                && mochi.distanceToSqr(owner) > STOP_DIST_SQ;
    }

    @Override
    public void start() {
        this.replanCooldown = 0;
        this.stuckTicks = 0;
        this.lastDistanceSq = mochi.distanceToSqr(owner);
    }

    @Override
    public void stop() {
        mochi.getNavigation().stop();
        this.owner = null;
        this.lastDistanceSq = Double.MAX_VALUE;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        if (!validOwner()) return;
        // Face the owner while following.
        mochi.getLookControl().setLookAt(owner, 10.0f, mochi.getMaxHeadXRot());
        double distSq = mochi.distanceToSqr(owner);
        // Still closing the gap? Then the current route is fine.
        if (lastDistanceSq - distSq > 0.75d) {
            stuckTicks = 0;
        } else {
            stuckTicks++;
        }
        lastDistanceSq = distSq;
        // Re-plan the route a few times a second, or immediately once we've stalled.
        if (replanCooldown-- > 0 && !mochi.getNavigation().isDone() && stuckTicks < 25) {
            return;
        }
        replanCooldown = 5;
        // Faster the further back it is.
        double speed = distSq > 12.0d * 12.0d ? 1.32d : distSq > 7.0d * 7.0d ? 1.18d : 1.05d;
        boolean routed = mochi.getNavigation()
                .moveTo(owner.getX(), owner.getY(), owner.getZ(), speed);
        if (!routed || stuckTicks >= 25) {
            // The straight line is a dead end — head for a random spot towards the owner instead.
            Vec3 detour = DefaultRandomPos.getPosTowards(mochi, 10, 5, owner.position(),
                    Math.PI / 2.0d);
            if (detour != null) {
                mochi.getNavigation().moveTo(detour.x, detour.y, detour.z, speed);
            }
            stuckTicks = 0;
        }
    }
}
