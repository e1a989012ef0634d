// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.TemptGoal: follow a nearby player holding a tempting item.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class TemptGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    private final TargetingConditions targetingConditions;
    protected Player player;
    private int calmDown;

    /**
     * canScare is ignored here; in Minecraft it makes the mob give up when a close player moves or
     * turns sharply.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        targetingConditions = TargetingConditions.forNonCombat().ignoreLineOfSight().selector((e, l) -> shouldFollow(e));
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private boolean shouldFollow(LivingEntity e) { return items.test(e.getMainHandItem()) || items.test(e.getOffhandItem()); }

    @Override
    public boolean canUse() {
        if (calmDown > 0) { calmDown--; return false; }
        double range = mob.getAttributeValue(Attributes.TEMPT_RANGE);
        player = nearest(mob, Player.class, range, targetingConditions.range(range));
        return player != null;
    }

    @Override
    public void stop() {
        player = null;
        mob.getNavigation().stop();
        calmDown = 100;
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(player, 30.0F, mob.getMaxHeadXRot());
        if (mob.distanceToSqr(player) < 6.25) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(player, speedModifier);
    }
}
