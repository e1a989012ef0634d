// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour: block settings and the overridable block hooks.
package net.minecraft.world.level.block.state;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> ctor) {
        return MapCodec.unit(() -> ctor.apply(Properties.of()));
    }

    public Properties properties() { return properties; }

    /** blocks/<id> in the block's namespace; none for blocks without loot (air, liquids, bedrock). */
    public Optional<ResourceKey<LootTable>> getLootTable() {
        if (properties.noLootTable) return Optional.empty();
        Identifier id = properties.id != null ? properties.id.identifier() : BuiltInRegistries.BLOCK.getKey((Block) this);
        return Optional.of(ResourceKey.create(Registries.LOOT_TABLE, id.withPrefix("blocks/")));
    }

    protected boolean isRandomlyTicking(BlockState state) { return properties.randomTicks; }
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    /** A full solid cube (sturdy faces); false for blocks without collision or that do not occlude. */
    protected boolean isFullCube(BlockState state) { return properties.hasCollision && properties.canOcclude; }

    public static class Properties {
        ResourceKey<Block> id;
        float destroyTime;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        boolean hasCollision = true, canOcclude = true, randomTicks, replaceable, air, noLootTable;

        public static Properties of() { return new Properties(); }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        /**
         * Explosion resistance is ignored here, while Minecraft stores it apart from destroy time.
         */
        public Properties strength(float destroy, float resist) { destroyTime = destroy; return this; }
        public Properties strength(float both) { return strength(both, both); }
        public Properties instabreak() { return strength(0f); }
        public Properties sound(SoundType sound) { soundType = sound; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }
        public Properties noCollision() { hasCollision = false; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties randomTicks() { randomTicks = true; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        /**
         * Unlike Minecraft, where air() only flags the block as air, this also drops collision and
         * occlusion and makes the block replaceable and without loot.
         */
        public Properties air() { air = true; return noCollision().replaceable().noLootTable(); }
        public Properties noLootTable() { noLootTable = true; return this; }
        /**
         * Push reaction and map colour are dropped here, while Minecraft stores both on the
         * properties.
         */
        public Properties pushReaction(PushReaction reaction) { return this; }
        public Properties mapColor(MapColor color) { return this; }
    }
}
