// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.BreedGoal: an animal in love walks to a partner and breeds.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.animal.Animal;

public class BreedGoal extends Goal {
    protected final Animal animal;
    protected Animal partner;
    private final double speedModifier;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!animal.isInLove()) return false;
        partner = null;
        double best = Double.MAX_VALUE;
        for (Animal a : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0))) {
            if (a != animal && animal.canMate(a) && animal.distanceToSqr(a) < best) { partner = a; best = animal.distanceToSqr(a); }
        }
        return partner != null;
    }

    @Override public boolean canContinueToUse() { return partner.isAlive() && partner.isInLove() && loveTime < 60; }

    @Override
    public void stop() {
        partner = null;
        loveTime = 0;
    }

    @Override
    public void tick() {
        animal.getLookControl().setLookAt(partner, 10.0F, animal.getMaxHeadXRot());
        animal.getNavigation().moveTo(partner, speedModifier);
        // Waits 60 of its own ticks here; Minecraft compares against adjustedTickDelay(60), which
        // halves it for goals ticked only on alternate ticks.
        if (++loveTime >= 60 && animal.distanceToSqr(partner) < 9.0) animal.spawnChildFromBreeding(getServerLevel(animal), partner);
    }
}
