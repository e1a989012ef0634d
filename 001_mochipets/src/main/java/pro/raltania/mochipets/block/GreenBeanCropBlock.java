package pro.raltania.mochipets.block;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import pro.raltania.mochipets.registry.ModBlocks;

/** Yeşil fasulye bitkisi; tohumu GREEN_BEAN_SEEDS. */
public class GreenBeanCropBlock extends CropBlock {

    public GreenBeanCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return ModBlocks.GREEN_BEAN_SEEDS;
    }
}
