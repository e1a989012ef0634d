// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: an item, a count and the stack's data components.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new HashMap<>());
    /** Saved as {id, count, components: {"minecraft:damage": 3, "!minecraft:food": {}}} (only what differs from the item). */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack s) {
            if (s.isEmpty()) return DataResult.error(() -> "Empty ItemStack not allowed");
            Map<String, T> m = new LinkedHashMap<>(), comps = new LinkedHashMap<>();
            m.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(s.item).toString()));
            m.put("count", ops.createInt(s.count));
            Map<DataComponentType<?>, Object> proto = s.item.components();
            s.components.forEach((type, v) -> {
                if (type.codec() != null && !Objects.equals(proto.get(type), v)) comps.put(key(type), encode(ops, type, v));
            });
            proto.keySet().forEach(type -> { if (!s.components.containsKey(type)) comps.put("!" + key(type), ops.createMap(Map.of())); });
            if (!comps.isEmpty()) m.put("components", ops.createMap(comps));
            return DataResult.success(ops.createMap(m));
        }
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T in) {
            return ops.getMap(in).flatMap(m -> {
                Identifier id = m.containsKey("id") ? ops.getStringValue(m.get("id")).result().map(Identifier::tryParse).orElse(null) : null;
                Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
                if (item == null || item == Items.AIR) return DataResult.error(() -> "Unknown item: " + m.get("id"));
                // The count is not range-checked in this stub, whereas Minecraft's codec rejects
                // counts outside 1 to 99.
                int count = m.containsKey("count") ? ops.getNumberValue(m.get("count")).result().map(Number::intValue).orElse(1) : 1;
                ItemStack s = new ItemStack(item, count);
                ops.getMap(m.containsKey("components") ? m.get("components") : ops.createMap(Map.of())).result().orElse(Map.of()).forEach((k, v) -> {
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(k.replace("!", "")));
                    if (type == null) return;
                    if (k.startsWith("!")) s.components.remove(type);
                    else decode(ops, type, v, s);
                });
                return DataResult.success(s);
            });
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item.asItem(), count, new HashMap<>(item.asItem().components())); }
    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item; this.count = count; this.components = components;
    }

    private static String key(DataComponentType<?> type) { return BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(); }
    @SuppressWarnings("unchecked")
    private static <T, V> T encode(DynamicOps<T> ops, DataComponentType<V> type, Object v) { return type.codec().encodeStart(ops, (V) v).getOrThrow(); }
    private static <T, V> void decode(DynamicOps<T> ops, DataComponentType<V> type, T v, ItemStack s) {
        if (type.codec() != null) type.codec().parse(ops, v).result().ifPresent(val -> s.set(type, val));
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }
    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }

    /** Takes up to n items off this stack into a new stack. */
    public ItemStack split(int n) {
        int k = Math.min(n, getCount());
        ItemStack out = copyWithCount(k);
        shrink(k);
        return out;
    }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components)); }
    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack s = copy();
        s.setCount(n);
        return s;
    }

    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public int getDamageValue() { return Math.max(0, getOrDefault(DataComponents.DAMAGE, 0)); }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage()))); }
    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /** Wears the item by amount; at max damage one item of the stack breaks. Creative players do not wear items. */
    public void hurtAndBreak(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBreak) {
        // Enchantments never lessen the wear in this stub, unlike Minecraft, where Unbreaking can
        // cancel it.
        if (!isDamageableItem() || amount <= 0 || player != null && player.isCreative()) return;
        int damage = getDamageValue() + amount;
        if (damage < getMaxDamage()) { setDamageValue(damage); return; }
        Item broken = getItem();
        shrink(1);
        setDamageValue(0);
        onBreak.accept(broken);
    }

    /** Mining speed and correct-tool check come from the TOOL component. */
    public float getDestroySpeed(BlockState state) {
        Tool tool = get(DataComponents.TOOL);
        return tool != null ? tool.getMiningSpeed(state) : 1.0F;
    }
    public boolean isCorrectToolForDrops(BlockState state) {
        Tool tool = get(DataComponents.TOOL);
        return tool != null && tool.isCorrectForDrops(state);
    }

    /** A written book shows its title; other stacks their item's name. */
    public Component getHoverName() {
        // A CUSTOM_NAME component is not read in this stub, whereas Minecraft shows it before the
        // book title or item name.
        WrittenBookContent book = get(DataComponents.WRITTEN_BOOK_CONTENT);
        return book != null && !book.title().raw().isBlank() ? Component.literal(book.title().raw()) : getItem().getName(this);
    }

    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return getItem().use(level, player, hand); }
    public InteractionResult interactLivingEntity(Player player, LivingEntity target, InteractionHand hand) {
        return getItem().interactLivingEntity(this, player, target, hand);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
