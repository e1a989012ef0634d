// Stand-in for Minecraft's net.minecraft.core.BlockPos: an integer block position (and its mutable cursor).
package net.minecraft.core;

import java.util.Iterator;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos implements Comparable<BlockPos> {
    protected int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public static BlockPos containing(double x, double y, double z) { return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z)); }
    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public BlockPos offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos above() { return above(1); }
    public BlockPos above(int n) { return offset(0, n, 0); }
    public BlockPos below() { return below(1); }
    public BlockPos below(int n) { return offset(0, -n, 0); }
    public BlockPos relative(Direction d) { return relative(d, 1); }
    public BlockPos relative(Direction d, int n) { return offset(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }
    public BlockPos immutable() { return this; }
    public MutableBlockPos mutable() { return new MutableBlockPos(x, y, z); }

    public double distSqr(BlockPos p) { double a = x - p.x, b = y - p.y, c = z - p.z; return a * a + b * b + c * c; }

    /** Every position in the box; the same mutable cursor is handed out each step (as in Minecraft). */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
        int sx = Math.abs(a.x - b.x) + 1, sy = Math.abs(a.y - b.y) + 1, sz = Math.abs(a.z - b.z) + 1;
        long total = (long) sx * sy * sz;
        return () -> new Iterator<>() {
            final MutableBlockPos cur = new MutableBlockPos();
            long i;
            public boolean hasNext() { return i < total; }
            public BlockPos next() {
                long n = i++;
                return cur.set(x0 + (int) (n % sx), y0 + (int) (n / sx % sy), z0 + (int) (n / sx / sy));
            }
        };
    }

    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(BlockPos o) { return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x); }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        public MutableBlockPos set(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
        public MutableBlockPos move(int dx, int dy, int dz) { return set(x + dx, y + dy, z + dz); }
        @Override public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
        @Override public BlockPos immutable() { return new BlockPos(x, y, z); }
    }
}
