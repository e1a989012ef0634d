// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomStrollGoal: now and then walk to a random nearby spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected double wantedX, wantedY, wantedZ;
    protected final double speedModifier;
    protected int interval = 120;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Unlike Minecraft, no idle-time check here, and the roll uses the full interval rather
        // than half of it, so strolls start about half as often.
        if (mob.isVehicle() || mob.getRandom().nextInt(interval) != 0) return false;
        Vec3 pos = getPosition();
        if (pos == null) return false;
        wantedX = pos.x; wantedY = pos.y; wantedZ = pos.z;
        return true;
    }

    protected Vec3 getPosition() { return DefaultRandomPos.getPos(mob, 10, 7); }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }
    @Override public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }
    @Override public void stop() { mob.getNavigation().stop(); }
}
