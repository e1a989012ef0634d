// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext: what a loot roll knows (level, random, broken block).
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class LootContext {
    private final ServerLevel level;
    private final BlockState blockState;

    /** {@code blockState} is null when no block is broken (e.g. a chest's loot). */
    public LootContext(ServerLevel level, BlockState blockState) { this.level = level; this.blockState = blockState; }

    public RandomSource getRandom() { return level.getRandom(); }
    public BlockState getBlockState() { return blockState; }
}
