// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal: random stroll on dry land.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) { super(mob, speedModifier); }

    /**
     * Minecraft sometimes falls back to a plain stroll on land; this stub never does.
     */
    @Override
    protected Vec3 getPosition() { return LandRandomPos.getPos(mob, mob.isInWater() ? 15 : 10, 7); }
}
