// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape: a block-local shape (one box here).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final AABB bounds;

    public VoxelShape(AABB bounds) { this.bounds = bounds; }

    public AABB bounds() { return bounds; }
}
