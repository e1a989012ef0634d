package pro.raltania.mochipets.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Yabani bitki (parlayan ayçiçeği, yabani salatalık ve fasulye çalısı): yalnız çimen ya da toprakta durur. */
public class WildPlantBlock extends VegetationBlock {

    public static final MapCodec<WildPlantBlock> CODEC = simpleCodec(WildPlantBlock::new);

    public WildPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<WildPlantBlock> codec() {
        return CODEC;
    }
}
