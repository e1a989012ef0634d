package pro.raltania.mochipets.block;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import pro.raltania.mochipets.registry.ModBlocks;

/** Salatalık bitkisi; tohumu CUCUMBER_SEEDS. */
public class CucumberCropBlock extends CropBlock {

    public CucumberCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return ModBlocks.CUCUMBER_SEEDS;
    }
}
