// Stand-in for Minecraft's net.minecraft.world.item.Item: an item kind with default components and use hooks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Map<DataComponentType<?>, Object> components;
    private final ResourceKey<Item> id;
    private final boolean blockPrefix;
    final EntityType<?> spawnEggType;

    public Item(Properties properties) {
        components = Map.copyOf(properties.components);
        id = properties.id;
        blockPrefix = properties.blockPrefix;
        spawnEggType = properties.spawnEggType;
    }

    /** The block item of a block, or air. */
    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    @Override public Item asItem() { return this; }
    public Map<DataComponentType<?>, Object> components() { return components; }

    public String getDescriptionId() {
        // This stub falls back to the registry key when no id was set, whereas Minecraft's Item
        // cannot be built without an id.
        return (id != null ? id.identifier() : BuiltInRegistries.ITEM.getKey(this)).toLanguageKey(blockPrefix ? "block" : "item");
    }
    public Component getName() { return Component.translatable(getDescriptionId()); }
    public Component getName(ItemStack stack) { return getName(); }

    /** Right-click in the air; food is eaten at once (the plain form of using it up). */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null || !(food.canAlwaysEat() || player.getFoodData().needsFood() || player.isCreative())) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            player.getFoodData().eat(food);
            if (!player.isCreative()) stack.shrink(1);
        }
        return InteractionResult.CONSUME;
    }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) { return InteractionResult.PASS; }
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {}

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public interface TooltipContext {}

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64));
        private ResourceKey<Item> id;
        private boolean blockPrefix;
        private EntityType<?> spawnEggType;

        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }
        public Properties durability(int max) { return stacksTo(1).component(DataComponents.MAX_DAMAGE, max).component(DataComponents.DAMAGE, 0); }
        public Properties food(FoodProperties food) { return component(DataComponents.FOOD, food); }
        public Properties attributes(ItemAttributeModifiers modifiers) { return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers); }
        /**
         * Adds nothing in this stub, whereas Minecraft gives the item a component that lets it
         * survive fire and lava.
         */
        public Properties fireResistant() { return this; }
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties useBlockDescriptionPrefix() { blockPrefix = true; return this; }
        public Properties spawnEgg(EntityType<?> type) { spawnEggType = type; return this; }
    }
}
