package pro.raltania.mochipets.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Self-preservation: takes over the moment a hazard is detected (see {@link MochiHazards})
 * and only releases the mob once it has reached a safe spot or is out of danger. It does
 * not consult mode bits — it runs as long as the config allows it.
 */
class MochiEscapeHazardGoal extends Goal {
    private final MochiEntity mochi;
    private BlockPos safe;
    private int repathCd;

    MochiEscapeHazardGoal(MochiEntity mochi) {
        this.mochi = mochi;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        if (!MochiHazards.avoidance()) return false;
        if (!MochiHazards.inDanger(mochi)) return false;
        safe = MochiHazards.findSafeSpot(mochi.level(), mochi.blockPosition(), 6);
        return safe != null;
    }

    @Override
    public boolean canContinueToUse() {
        return MochiHazards.avoidance()
                && safe != null
                && MochiHazards.inDanger(mochi)
                && mochi.distanceToSqr(safe.getX() + 0.5, safe.getY(), safe.getZ() + 0.5) > 1.5;
    }

    @Override
    public void start() {
        this.repathCd = 0;
        // Drop any target while fleeing.
        mochi.setTarget(null);
        moveToSafe();
    }

    @Override
    public void stop() {
        if (!MochiHazards.inDanger(mochi)) MochiHazards.shakeOff(mochi);
        this.safe = null;
        mochi.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (safe == null) return;
        mochi.getLookControl().setLookAt(safe.getX() + 0.5, safe.getY() + 0.5, safe.getZ() + 0.5);
        if (--repathCd <= 0 || mochi.getNavigation().isDone()) {
            // The safe spot may itself have become hazardous — re-select before re-routing.
            if (MochiHazards.isHazardAt(mochi.level(), safe)) {
                safe = MochiHazards.findSafeSpot(mochi.level(), mochi.blockPosition(), 6);
                if (safe == null) return;
            }
            moveToSafe();
        }
    }

    private void moveToSafe() {
        mochi.getNavigation().moveTo(safe.getX() + 0.5, safe.getY(), safe.getZ() + 0.5, 1.8);
        repathCd = 10;
    }
}
