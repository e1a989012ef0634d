// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.PanicGoal: run away from an attacker or fire for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX, posY, posZ;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        LivingEntity from = mob.getLastHurtByMob();
        if (from == null && !mob.isOnFire()) return false;
        // A burning mob in Minecraft looks for nearby water to run to first; this stub never does.
        Vec3 pos = from != null ? DefaultRandomPos.getPosAway(mob, 5, 4, from.position()) : DefaultRandomPos.getPos(mob, 5, 4);
        if (pos == null) return false;
        posX = pos.x; posY = pos.y; posZ = pos.z;
        return true;
    }

    @Override public void start() { mob.getNavigation().moveTo(posX, posY, posZ, speedModifier); }
    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
}
