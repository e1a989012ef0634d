/*
 * Cucumber crop that keeps all of the vanilla crop growth and drop behaviour and only names
 * ModBlocks.CUCUMBER_SEEDS as its seed item. The vanilla crop gives that item back when the block
 * is picked.
 */
package pro.raltania.mochipets.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import pro.raltania.mochipets.registry.ModBlocks;

/** Salatalık bitkisi; tohumu CUCUMBER_SEEDS. */
public class CucumberCropBlock extends CropBlock {

    public static final MapCodec<CucumberCropBlock> CODEC = simpleCodec(CucumberCropBlock::new);

    public CucumberCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<CucumberCropBlock> codec() {
        return CODEC;
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return ModBlocks.CUCUMBER_SEEDS;
    }
}
