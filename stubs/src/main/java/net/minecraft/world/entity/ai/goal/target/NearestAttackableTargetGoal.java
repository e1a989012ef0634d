// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: targets the nearest valid entity of a class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected LivingEntity target;
    protected TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int randomInterval, boolean mustSee, boolean mustReach,
                                       TargetingConditions.Selector selector) {
        super(mob, mustSee, mustReach);
        this.targetType = type;
        this.randomInterval = randomInterval;
        setFlags(EnumSet.of(Flag.TARGET));
        targetConditions = TargetingConditions.forCombat().range(getFollowDistance()).selector(selector);
    }

    @Override
    public boolean canUse() {
        // Minecraft rolls against reducedTickDelay(randomInterval), about half the value, so with
        // the default of 10 it searches about twice as often as this stub.
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        target = nearest(mob, targetType, getFollowDistance(), targetConditions.range(getFollowDistance()));
    }

    @Override
    public void start() {
        mob.setTarget(target);
        super.start();
    }
}
