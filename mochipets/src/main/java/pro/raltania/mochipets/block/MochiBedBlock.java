package pro.raltania.mochipets.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Mochi yatağı: alçak bir minder; Mochi içinde uyur, yatağı evi olur.
 * Tıklamayı yutmaz, Mochi Ruhu üstünde kullanılınca dirilme {@code MochiSoulItem.useOn}'a varır.
 */
public class MochiBedBlock extends Block {

    public static final MapCodec<MochiBedBlock> CODEC = simpleCodec(MochiBedBlock::new);
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 6, 16);

    public MochiBedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<MochiBedBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
