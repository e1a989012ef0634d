// Stand-in for Minecraft's net.minecraft.world.level.block.TorchBlock: a standing torch that needs a sturdy block below.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class TorchBlock extends Block {
    public TorchBlock(Properties properties) { super(properties); }

    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }
}
