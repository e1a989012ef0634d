// Stand-in for Minecraft's net.minecraft.world.phys.AABB: an axis-aligned box.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }
    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }
    public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }

    public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
    public AABB inflate(double d) { return inflate(d, d, d); }
    public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
    public AABB move(Vec3 v) { return move(v.x, v.y, v.z); }
    public AABB expandTowards(double x, double y, double z) {
        return new AABB(minX + Math.min(0, x), minY + Math.min(0, y), minZ + Math.min(0, z),
                maxX + Math.max(0, x), maxY + Math.max(0, y), maxZ + Math.max(0, z));
    }
    public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }
    public boolean intersects(AABB o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }
    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return minX < x2 && maxX > x1 && minY < y2 && maxY > y1 && minZ < z2 && maxZ > z1;
    }

    /** Where the segment from a to b first enters this box, if it does (slab method). */
    public Optional<Vec3> clip(Vec3 a, Vec3 b) {
        double t0 = 0, t1 = 1;
        double[] s = {a.x, a.y, a.z}, d = {b.x - a.x, b.y - a.y, b.z - a.z};
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-12) { if (s[i] < lo[i] || s[i] > hi[i]) return Optional.empty(); continue; }
            double u = (lo[i] - s[i]) / d[i], v = (hi[i] - s[i]) / d[i];
            t0 = Math.max(t0, Math.min(u, v)); t1 = Math.min(t1, Math.max(u, v));
            if (t0 > t1) return Optional.empty();
        }
        // A segment that starts inside the box gives its start point here; Minecraft's AABB gives
        // empty then.
        return Optional.of(a.add(d[0] * t0, d[1] * t0, d[2] * t0));
    }

    @Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
