// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor: read and write access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    boolean removeBlock(BlockPos pos, boolean isMoving);
    boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker);
    boolean addFreshEntity(Entity entity);
    RandomSource getRandom();
    MinecraftServer getServer();

    default DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }
}
