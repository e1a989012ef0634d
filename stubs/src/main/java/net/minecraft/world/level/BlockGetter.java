// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter: read access to blocks, the build height and ray clipping.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);
    int getMinY();
    int getMaxY();

    default FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    default boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinY() || pos.getY() > getMaxY(); }

    /** Walks the ray block by block (voxel traversal) and stops at the first block that blocks motion. */
    default BlockHitResult clip(ClipContext ctx) {
        Vec3 a = ctx.getFrom(), b = ctx.getTo();
        double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
        int x = Mth.floor(a.x), y = Mth.floor(a.y), z = Mth.floor(a.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx), tdy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy),
                tdz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        double tx = sx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - a.x : a.x - x) * tdx;
        double ty = sy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - a.y : a.y - y) * tdy;
        double tz = sz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - a.z : a.z - z) * tdz;
        Direction face = null;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int i = 0; i < 1024; i++) {
            // Any motion-blocking block counts as a full cube here, and the walk stops after 1024
            // blocks, while Minecraft clips the ray against each block's collision shape.
            if (getBlockState(p.set(x, y, z)).blocksMotion()) {
                BlockPos hit = p.immutable();
                Vec3 at = new AABB(hit).clip(a, b).orElse(a);
                return new BlockHitResult(at, face == null ? Direction.getApproximateNearest(-dx, -dy, -dz) : face, hit, face == null);
            }
            double t = Math.min(tx, Math.min(ty, tz));
            if (t > 1) break;
            if (t == tx) { x += sx; tx += tdx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (t == ty) { y += sy; ty += tdy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { z += sz; tz += tdz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.miss(b, Direction.getApproximateNearest(-dx, -dy, -dz), BlockPos.containing(b));
    }
}
