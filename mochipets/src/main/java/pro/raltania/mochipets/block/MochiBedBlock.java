package pro.raltania.mochipets.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Mochi yatağı: Mochi üstünde uyur ve iyileşir, yatağı evi olur.
 * Tıklamayı yutmaz, Mochi Ruhu üstünde kullanılınca dirilme {@code MochiSoulItem.useOn}'a varır.
 */
public class MochiBedBlock extends Block {

    public static final MapCodec<MochiBedBlock> CODEC = simpleCodec(MochiBedBlock::new);

    public MochiBedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<MochiBedBlock> codec() {
        return CODEC;
    }
}
