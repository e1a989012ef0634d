// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties: shared vanilla properties.
package net.minecraft.world.level.block.state.properties;

/**
 * Holds only two of Minecraft's shared properties.
 */
public final class BlockStateProperties {
    public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.class);

    private BlockStateProperties() {}
}
