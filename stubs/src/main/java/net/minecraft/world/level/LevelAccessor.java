// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor: read and write access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;

public interface LevelAccessor extends LevelReader {
    /**
     * Fixed here; Minecraft derives it from time and difficulty.
     */
    default DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }
}
