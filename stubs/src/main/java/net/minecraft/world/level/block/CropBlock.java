// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock: a crop on farmland that grows through ages 0..7 on random ticks.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluids;

public class CropBlock extends VegetationBlock {
    public static final MapCodec<CropBlock> CODEC = simpleCodec(CropBlock::new);
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(getAgeProperty(), 0));
    }

    @Override public MapCodec<? extends CropBlock> codec() { return CODEC; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }
    @Override protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) { return state.is(Blocks.FARMLAND); }

    protected IntegerProperty getAgeProperty() { return AGE; }
    public int getMaxAge() { return 7; }
    public int getAge(BlockState state) { return state.getValue(getAgeProperty()); }
    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(getAgeProperty(), age); }
    public final boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }
    /** The seed item (pick-block); the block's own item here. */
    protected ItemLike getBaseSeedId() { return this; }

    @Override protected boolean isRandomlyTicking(BlockState state) { return !isMaxAge(state); }

    @Override protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (level.getRawBrightness(pos, 0) < 9) return;
        int age = getAge(state);
        if (age < getMaxAge() && random.nextInt((int) (25.0F / getGrowthSpeed(level, pos)) + 1) == 0) {
            level.setBlock(pos, getStateForAge(age + 1), 2);
        }
    }

    /** Vanilla's rule: 1 plus the farmland under and around the crop, moist (water within 4) counting triple. */
    protected static float getGrowthSpeed(BlockGetter level, BlockPos pos) {
        float f = 1.0F;
        BlockPos below = pos.below();
        for (int i = -1; i <= 1; i++)
            for (int j = -1; j <= 1; j++) {
                BlockPos p = below.offset(i, 0, j);
                // Moisture comes from scanning for water around the farmland here, whereas
                // Minecraft counts the triple when the farmland's own MOISTURE value is above
                // zero.
                float g = !level.getBlockState(p).is(Blocks.FARMLAND) ? 0 : nearWater(level, p) ? 3 : 1;
                f += i != 0 || j != 0 ? g / 4.0F : g;
            }
        // Minecraft halves this when the same crop stands both in the row and in the column beside
        // it, or on any diagonal; this stub never halves.
        return f;
    }

    private static boolean nearWater(BlockGetter level, BlockPos farm) {
        for (BlockPos p : BlockPos.betweenClosed(farm.offset(-4, 0, -4), farm.offset(4, 1, 4)))
            if (level.getFluidState(p).is(Fluids.WATER)) return true;
        return false;
    }

    @Override protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getRawBrightness(pos, 0) >= 8 && super.canSurvive(state, level, pos);
    }
}
