// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class HurtByTargetGoal extends TargetGoal {
    private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.forCombat().ignoreLineOfSight();
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob) {
        super(mob, true);
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        // Unlike Minecraft, this stub has no ignored attacker classes, no universal-anger rule and
        // no alerting of nearby mobs.
        return mob.getLastHurtByMobTimestamp() != timestamp && canAttack(mob.getLastHurtByMob(), HURT_BY_TARGETING);
    }

    @Override
    public void start() {
        mob.setTarget(mob.getLastHurtByMob());
        targetMob = mob.getTarget();
        timestamp = mob.getLastHurtByMobTimestamp();
        unseenMemoryTicks = 300;
        super.start();
    }
}
