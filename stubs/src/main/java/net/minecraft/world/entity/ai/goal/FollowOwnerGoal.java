// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FollowOwnerGoal: walk to the owner, teleport when far.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private LivingEntity owner;
    private final double speedModifier;
    private final float startDistance, stopDistance;
    private int timeToRecalcPath;

    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean unableToMove() { return tamable.isOrderedToSit() || tamable.isPassenger() || owner == null || owner.isSpectator(); }

    @Override
    public boolean canUse() {
        owner = tamable.getOwner();
        return !unableToMove() && owner.level() == tamable.level()
                && tamable.distanceToSqr(owner) >= startDistance * startDistance;
    }

    @Override
    public boolean canContinueToUse() {
        return !tamable.getNavigation().isDone() && !unableToMove() && owner.level() == tamable.level()
                && tamable.distanceToSqr(owner) > stopDistance * stopDistance;
    }

    /**
     * Only resets the path timer here; Minecraft's start also sets the water pathfinding malus to
     * zero and its stop restores the old value.
     */
    @Override public void start() { timeToRecalcPath = 0; }

    @Override
    public void stop() {
        owner = null;
        tamable.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (tamable.distanceToSqr(owner) >= 144.0) {
            teleportToOwner();
        } else {
            tamable.getLookControl().setLookAt(owner, 10.0F, tamable.getMaxHeadXRot());
            if (--timeToRecalcPath <= 0) {
                // A fixed 10 here; Minecraft uses adjustedTickDelay(10).
                timeToRecalcPath = 10;
                tamable.getNavigation().moveTo(owner, speedModifier);
            }
        }
    }

    /** Up to ten tries at a free, standable spot 2-3 blocks around the owner. */
    private void teleportToOwner() {
        BlockPos o = owner.blockPosition();
        for (int i = 0; i < 10; i++) {
            int dx = tamable.getRandom().nextIntBetweenInclusive(-3, 3), dz = tamable.getRandom().nextIntBetweenInclusive(-3, 3);
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;
            BlockPos p = DefaultRandomPos.ground(tamable, o.offset(dx, 0, dz), 1);
            if (p == null) continue;
            tamable.teleportTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
            tamable.getNavigation().stop();
            return;
        }
    }
}
