// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.LandRandomPos: random walk targets on dry ground.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {
    public static Vec3 getPos(PathfinderMob mob, int h, int v) { return DefaultRandomPos.pick(mob, h, v, null, Math.PI, true); }
}
