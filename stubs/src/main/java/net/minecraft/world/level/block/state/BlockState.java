// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block with property values.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
    private final Block block;
    private final StateDefinition<?, ?> definition;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, StateDefinition<?, ?> definition, Map<Property<?>, Comparable<?>> values) {
        this.block = block; this.definition = definition; this.values = values;
    }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    public boolean is(TagKey<Block> tag) { return tag.contains(BuiltInRegistries.BLOCK.getKey(block)); }

    public Collection<Property<?>> getProperties() { return values.keySet(); }
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) v;
    }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        // Unlike Minecraft, which throws for a value the property does not allow, this stub stores
        // any value.
        next.put(p, value);
        return definition.state(block, next);
    }

    private BlockBehaviour.Properties props() { return block.properties(); }
    public boolean isAir() { return props().air; }
    public boolean canBeReplaced() { return props().replaceable || !getFluidState().isEmpty(); }
    public boolean blocksMotion() { return props().hasCollision && !isAir(); }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return props().destroyTime; }
    public SoundType getSoundType() { return props().soundType; }
    public int getLightEmission() { return props().lightEmission.applyAsInt(this); }
    /**
     * Ignores the face and position here, so a block is sturdy on every side or on none; Minecraft
     * checks the shape of the face asked for, so a bottom slab is sturdy below but not on top.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return block.isFullCube(this); }
    public FluidState getFluidState() { return block.getFluidState(this); }
    public boolean isRandomlyTicking() { return block.isRandomlyTicking(this); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { block.randomTick(this, level, pos, random); }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return block.canSurvive(this, level, pos); }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }
    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    @Override public String toString() {
        StringBuilder s = new StringBuilder(BuiltInRegistries.BLOCK.getKey(block).toString());
        String sep = "[";
        for (Property<?> p : values.keySet()) { s.append(sep).append(p.getName()).append('=').append(name(p)); sep = ","; }
        return values.isEmpty() ? s.toString() : s.append(']').toString();
    }

    private <T extends Comparable<T>> String name(Property<T> p) { return p.getName(getValue(p)); }
}
