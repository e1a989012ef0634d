package pro.raltania.mochipets.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import pro.raltania.mochipets.registry.ModSounds;

/**
 * Drives a tame Mochi while it has a gather assignment: find a matching
 * block, walk to it and chop it. When the quota is met (or nothing turns up
 * for a long while) it returns to the owner, dumps its bag and fires
 * {@code task_complete}.
 */
public final class MochiGatherGoal extends Goal {
    /**
     * Squared so it compares directly with horizSq without a square root: 2.5 blocks horizontally.
     */
    private static final double REACH_SQ = 2.5 * 2.5;

    private final MochiEntity mochi;
    private BlockPos target;
    private int breakTicks;
    private int idleTicks;
    private int searchCd;
    private int stuckTicks;
    private double lastDistSq;
    /** Unreachable target we just gave up on; scanners must not re-pick it. */
    private BlockPos skip;
    private int skipCd;

    public MochiGatherGoal(MochiEntity mochi) {
        this.mochi = mochi;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return mochi.isTame() && !mochi.isPerched() && !mochi.isOrderedToSit()
                && mochi.getOwner() instanceof Player && mochi.hasGatherTask();
    }

    @Override
    public boolean canContinueToUse() {
        // Sitting, perching, losing the owner or clearing the task ends the goal on the next
        // check, and stop() halts navigation.
        return canUse();
    }

    @Override
    public void start() {
        target = null;
        breakTicks = 0;
        idleTicks = 0;
        searchCd = 0;
        stuckTicks = 0;
        // 1e9 is a sentinel, so the first distance seen always counts as progress.
        lastDistSq = 1e9;
        skip = null;
        skipCd = 0;
    }

    @Override
    public void stop() {
        target = null;
        mochi.getNavigation().stop();
    }

    @Override
    public void tick() {
        // The skip lasts while skipCd counts down. Once it reaches zero the block can be picked
        // again, 80 ticks after being skipped.
        if (skipCd > 0) { skipCd--; } else { skip = null; }
        // The quota is checked before the target, so a met quota delivers even mid-chop. Delivery
        // repeats every tick until deliver() clears the task.
        if (mochi.gatherRemaining() <= 0) { deliver(); return; }
        if (target == null || !mochi.isGatherTarget(
                mochi.level().getBlockState(target).getBlock())) {
            target = null;
            breakTicks = 0;
            // On the first tick searchCd goes from 0 to -1, so the scan is immediate. After that,
            // scans while empty-handed happen at most every 5 ticks.
            if (--searchCd <= 0) {
                target = mochi.findGatherTarget(skip);
                // A fresh target is a fresh approach: the stuck detector
                // below must not judge it against the previous distance.
                searchCd = 5;
                stuckTicks = 0;
                lastDistSq = 1e9;
                if (target != null) mochi.getNavigation().stop(); // not the wander path
            }
            if (target == null) {
                // Nothing found: re-scan periodically, wandering a little
                // between sweeps. After a long dry spell give up and deliver.
                idleTicks++;
                Player o = mochi.getOwner() instanceof Player pl ? pl : null;
                if (mochi.getNavigation().isDone()) {
                    // 36 blocks, compared squared.
                    if (o != null && mochi.distanceToSqr(o) > 36 * 36) {
                        // Far from the owner: head back toward them.
                        mochi.getNavigation().moveTo(o.getX(), o.getY(), o.getZ(), 1.4);
                    } else {
                        Vec3 wander = LandRandomPos.getPos(mochi, 14, 7);
                        if (wander != null) {
                            mochi.getNavigation().moveTo(
                                    wander.x, wander.y, wander.z, 1.35);
                        }
                    }
                }
                // idleTicks is reset only when a target is found, so this needs over 400
                // consecutive ticks without one. After that deliver() runs every tick.
                if (idleTicks > 400) deliver();
                return;
            }
            idleTicks = 0;
        }

        double tx = target.getX() + 0.5;
        double ty = target.getY() + 0.5;
        double tz = target.getZ() + 0.5;
        mochi.getLookControl().setLookAt(tx, ty, tz);
        double hdx = tx - mochi.getX();
        double hdz = tz - mochi.getZ();
        double horizSq = hdx * hdx + hdz * hdz;
        double vdy = Math.abs(ty - mochi.getY());
        // Reach is mostly horizontal, with a 5-block vertical allowance so
        // logs somewhat above or below the Mochi still count.
        boolean inReach = horizSq <= REACH_SQ && vdy <= 5.0;
        if (!inReach) {
            if (mochi.getNavigation().isDone()) {
                // Head toward the target's column at the Mochi's own height.
                mochi.getNavigation().moveTo(tx, mochi.getY(), tz, 1.45);
            }
            breakTicks = 0;
            // Stuck detection on horizontal progress only: no progress for a
            // while starts digging toward the target every few ticks.
            if (horizSq < lastDistSq - 0.04) {
                stuckTicks = 0;
            } else if (++stuckTicks > 16 && stuckTicks % 6 == 0) {
                mochi.digToward(target);
            }
            lastDistSq = horizSq;
            if (stuckTicks > 240) {
                // ~12s without getting closer: skip it for 4s so the
                // scanners pick other logs instead of re-locking onto this one.
                skip = target;
                skipCd = 80;
                target = null;
                stuckTicks = 0;
            }
            return;
        }
        stuckTicks = 0;
        lastDistSq = 1e9;
        // Personality 0 chops faster.
        int chopTime = mochi.personality() == MochiPersonality.PLAYFUL ? 6 : 8;
        mochi.getNavigation().stop();
        if (mochi.level() instanceof ServerLevel sl) {
            sl.destroyBlockProgress(mochi.getId(), target,
                    Math.min(9, breakTicks * 10 / chopTime));
        }
        // breakTicks is zeroed whenever the target is out of reach, so stepping away restarts the
        // chop.
        if (++breakTicks >= chopTime) {
            mochi.harvestConnected(target);
            target = null;
            breakTicks = 0;
        }
    }

    private void deliver() {
        // A build's gather keeps the haul in her bag for crafting.
        if (mochi.buildGoal().canUse()) { mochi.clearGatherTask(); return; }
        Player o = mochi.getOwner() instanceof Player pl ? pl : null;
        if (o == null) {
            mochi.dumpBagAt(mochi.getX(), mochi.getY(), mochi.getZ());
            mochi.clearGatherTask();
            return;
        }
        if (mochi.distanceToSqr(o) > 16 * 16) {
            mochi.tryTeleportNearOwner(o);
        }
        // Distance is measured again because the teleport may have moved her. 4.0 means 2 blocks.
        if (mochi.distanceToSqr(o) > 4.0) {
            mochi.getLookControl().setLookAt(o.getX(), o.getEyeY(), o.getZ());
            if (mochi.getNavigation().isDone()) {
                mochi.getNavigation().moveTo(o.getX(), o.getY(), o.getZ(), 1.45);
            }
            // The task stays set, so the next tick calls deliver() again and keeps walking.
            return;
        }
        mochi.getNavigation().stop();
        // Hand the haul over by spilling the bag at the owner's feet.
        mochi.dumpBagAt(o.getX(), o.getY() + 0.2, o.getZ());
        mochi.triggerAnim("main", "celebrate");
        mochi.playSound(ModSounds.MOCHI_CELEBRATE, 1.0F, 1.2F);
        o.sendSystemMessage(Component.translatable("mochipets.msg.gather_done", mochi.getName()));
        mochi.fireCriterion("task_complete");
        mochi.clearGatherTask();
    }
}
