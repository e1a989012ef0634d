// Stand-in for Minecraft's net.minecraft.world.item.enchantment.ItemEnchantments: enchantments and their levels on a stack.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    /** Saved as {"minecraft:sharpness": 2, ...}. */
    public static final Codec<ItemEnchantments> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemEnchantments e) {
            Map<String, T> m = new LinkedHashMap<>();
            e.levels.forEach((h, lv) -> h.unwrapKey().ifPresent(k -> m.put(k.identifier().toString(), ops.createInt(lv))));
            return DataResult.success(ops.createMap(m));
        }
        public <T> DataResult<ItemEnchantments> parse(DynamicOps<T> ops, T in) {
            return ops.getMap(in).map(m -> {
                Mutable out = new Mutable(EMPTY);
                // Non-numeric levels are skipped, levels are clamped to 255 or dropped by set, and
                // an unknown id throws, while Minecraft's codec reports each of these as an error.
                m.forEach((id, lv) -> ops.getNumberValue(lv).result().ifPresent(n -> out.set(RegistryAccess.INSTANCE
                        .lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id))), n.intValue())));
                return out.toImmutable();
            });
        }
    };

    public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(enchantment, 0); }
    public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }
    public boolean isEmpty() { return levels.isEmpty(); }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments from) { levels = new LinkedHashMap<>(from.levels); }

        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) levels.remove(enchantment);
            else levels.put(enchantment, Math.min(level, 255));
        }
        public ItemEnchantments toImmutable() { return new ItemEnchantments(Map.copyOf(levels)); }
    }
}
