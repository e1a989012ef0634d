// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FollowParentGoal: a baby follows the nearest adult of its kind.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;

public class FollowParentGoal extends Goal {
    private final Animal animal;
    private Animal parent;
    private final double speedModifier;
    private int timeToRecalcPath;

    public FollowParentGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        if (!animal.isBaby()) return false;
        Animal best = null;
        double bestD = Double.MAX_VALUE;
        for (Animal a : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0, 4.0, 8.0))) {
            double d = animal.distanceToSqr(a);
            if (!a.isBaby() && d < bestD) { best = a; bestD = d; }
        }
        if (best == null || bestD < 9.0) return false;
        parent = best;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (!animal.isBaby() || !parent.isAlive()) return false;
        double d = animal.distanceToSqr(parent);
        return d >= 9.0 && d <= 256.0;
    }

    @Override public void start() { timeToRecalcPath = 0; }
    @Override public void stop() { parent = null; }

    @Override
    public void tick() {
        if (--timeToRecalcPath <= 0) {
            // Minecraft passes the 10 through adjustedTickDelay and ticks this goal every other
            // tick. The Goal stub in this document returns the delay unchanged, and its comment
            // says the selector ticks every running goal every tick, so paths are still renewed
            // every 10 game ticks.
            timeToRecalcPath = 10;
            animal.getNavigation().moveTo(parent, speedModifier);
        }
    }
}
