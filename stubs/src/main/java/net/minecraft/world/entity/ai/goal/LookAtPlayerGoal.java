// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: now and then look at a nearby entity of a type.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected LivingEntity lookAt;
    protected final float lookDistance;
    private final Class<? extends LivingEntity> lookAtType;
    private final TargetingConditions lookAtContext;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        lookAtContext = TargetingConditions.forNonCombat().range(lookDistance);
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= 0.02F) return false;
        lookAt = mob.getTarget() != null ? mob.getTarget() : nearest(mob, lookAtType, lookDistance, lookAtContext);
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt.isAlive() && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    /**
     * Uses 40 to 79 raw ticks here; Minecraft passes the count through adjustedTickDelay.
     */
    @Override public void start() { lookTime = 40 + mob.getRandom().nextInt(40); }
    @Override public void stop() { lookAt = null; }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(lookAt.getX(), lookAt.getEyeY(), lookAt.getZ());
        lookTime--;
    }
}
