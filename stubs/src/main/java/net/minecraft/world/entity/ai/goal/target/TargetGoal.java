// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.TargetGoal: keeps a chosen target while it stays valid.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private final boolean mustReach;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) { this(mob, mustSee, false); }
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.mob = mob;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget() != null ? mob.getTarget() : targetMob;
        // Minecraft also drops a target on the mob's team or an invulnerable player; this stub
        // checks neither.
        if (t == null || !t.isAlive() || !mob.canAttack(t)) return false;
        double range = getFollowDistance();
        if (mob.distanceToSqr(t) > range * range) return false;
        if (mustSee) {
            if (TargetingConditions.canSee(mob, t)) unseenTicks = 0;
            else if (++unseenTicks > unseenMemoryTicks) return false;
        }
        mob.setTarget(t);
        return true;
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    @Override public void start() { unseenTicks = 0; }
    @Override public void stop() { mob.setTarget(null); targetMob = null; }

    protected boolean canAttack(LivingEntity target, TargetingConditions cond) {
        // Minecraft also requires the target inside the mob's restricted home area and caches the
        // reach check; here each call builds a fresh path.
        if (target == null || !cond.test(getServerLevel(mob), mob, target)) return false;
        if (!mustReach) return true;
        Path path = mob.getNavigation().createPath(target, 0);
        Node end = path == null ? null : path.getEndNode();
        if (end == null) return false;
        BlockPos at = target.blockPosition();
        int dx = end.x - at.getX(), dz = end.z - at.getZ();
        return dx * dx + dz * dz <= 2.25;
    }
}
