/*
 * Green bean crop that keeps all of the vanilla crop growth and drop behaviour and only names
 * ModBlocks.GREEN_BEAN_SEEDS as its seed item. The vanilla crop gives that item back when the
 * block is picked.
 */
package pro.raltania.mochipets.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

import pro.raltania.mochipets.registry.ModBlocks;

/** Yeşil fasulye bitkisi; tohumu GREEN_BEAN_SEEDS. */
public class GreenBeanCropBlock extends CropBlock {

    public static final MapCodec<GreenBeanCropBlock> CODEC = simpleCodec(GreenBeanCropBlock::new);

    public GreenBeanCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<GreenBeanCropBlock> codec() {
        return CODEC;
    }

    @Override
    protected ItemLike getBaseSeedId() {
        return ModBlocks.GREEN_BEAN_SEEDS;
    }
}
