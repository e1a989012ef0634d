// Stand-in for Minecraft's net.minecraft.world.entity.ai.util.DefaultRandomPos: random walk targets around a mob.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    public static Vec3 getPos(PathfinderMob mob, int h, int v) { return pick(mob, h, v, null, Math.PI, false); }

    public static Vec3 getPosTowards(PathfinderMob mob, int h, int v, Vec3 towards, double maxXzRadiansFromDir) {
        return pick(mob, h, v, towards.subtract(mob.position()), maxXzRadiansFromDir, false);
    }

    public static Vec3 getPosAway(PathfinderMob mob, int h, int v, Vec3 awayFrom) {
        return pick(mob, h, v, mob.position().subtract(awayFrom), Math.PI / 2, false);
    }

    /** Ten random spots up to h blocks away (within spread radians of dir, if given), put on the ground; the best walk-target value wins. */
    static Vec3 pick(PathfinderMob mob, int h, int v, Vec3 dir, double spread, boolean dry) {
        RandomSource r = mob.getRandom();
        double base = dir == null ? 0.0 : Math.atan2(dir.z, dir.x);
        BlockPos best = null;
        float bestValue = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < 10; i++) {
            double a = base + (2.0 * r.nextDouble() - 1.0) * spread, d = 1.0 + r.nextDouble() * (h - 1);
            BlockPos p = ground(mob, BlockPos.containing(mob.getX() + Math.cos(a) * d, mob.getY(), mob.getZ() + Math.sin(a) * d), v);
            if (p == null || dry && !mob.level().getFluidState(p).isEmpty()) continue;
            float value = mob.getWalkTargetValue(p);
            if (value > bestValue) { best = p; bestValue = value; }
        }
        return best == null ? null : Vec3.atBottomCenterOf(best);
    }

    /** The nearest spot at most v blocks above or below p with room for a mob and a solid block under it, or null. */
    public static BlockPos ground(Mob mob, BlockPos p, int v) {
        Level level = mob.level();
        for (int i = 0; i <= 2 * v; i++) {
            BlockPos q = p.above(i % 2 == 0 ? -i / 2 : (i + 1) / 2);
            if (!level.getBlockState(q).blocksMotion() && !level.getBlockState(q.above()).blocksMotion()
                    && level.getBlockState(q.below()).blocksMotion()) return q;
        }
        return null;
    }
}
