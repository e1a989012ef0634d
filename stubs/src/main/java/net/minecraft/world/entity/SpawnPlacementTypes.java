// Stand-in for Minecraft's net.minecraft.world.entity.SpawnPlacementTypes: the vanilla spawn placement kinds.
package net.minecraft.world.entity;

/**
 * Minecraft's ON_GROUND also checks fluids and the block's own spawn rules.
 */
public interface SpawnPlacementTypes {
    /** A block that blocks motion below, no such block at the spot and above it. */
    SpawnPlacementType ON_GROUND = (level, pos, type) -> level.getBlockState(pos.below()).blocksMotion()
            && !level.getBlockState(pos).blocksMotion() && !level.getBlockState(pos.above()).blocksMotion();
}
