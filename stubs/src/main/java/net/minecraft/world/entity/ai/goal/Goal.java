// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal: one AI behaviour with control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();
    public boolean canContinueToUse() { return canUse(); }
    public boolean isInterruptable() { return true; }
    public void start() {}
    public void stop() {}
    /** Every running goal is ticked every game tick here; kept for goals that say so. */
    public boolean requiresUpdateEveryTick() { return false; }
    public void tick() {}

    public void setFlags(EnumSet<Flag> set) { flags.clear(); flags.addAll(set); }
    public EnumSet<Flag> getFlags() { return flags; }

    /** The selector ticks every running goal every game tick, so delays are not halved as in Minecraft. */
    protected int adjustedTickDelay(int ticks) { return ticks; }
    protected static ServerLevel getServerLevel(Entity entity) { return (ServerLevel) entity.level(); }

    /** The nearest entity of a type within range that passes the conditions (EntityGetter.getNearestEntity). */
    protected static <T extends LivingEntity> T nearest(Mob mob, Class<T> type, double range, TargetingConditions cond) {
        T best = null;
        double bestD = Double.MAX_VALUE;
        for (T e : mob.level().getEntitiesOfClass(type, mob.getBoundingBox().inflate(range, 4.0, range))) {
            double d = mob.distanceToSqr(e);
            if (d < bestD && cond.test(getServerLevel(mob), mob, e)) { best = e; bestD = d; }
        }
        return best;
    }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
