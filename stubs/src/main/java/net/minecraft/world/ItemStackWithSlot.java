// Stand-in for Minecraft's net.minecraft.world.ItemStackWithSlot: a saved stack with its slot number.
package net.minecraft.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.ItemStack;

public record ItemStackWithSlot(int slot, ItemStack stack) {
    /** The stack's fields plus "Slot". */
    public static final Codec<ItemStackWithSlot> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStackWithSlot v) {
            return ItemStack.CODEC.encodeStart(ops, v.stack).flatMap(ops::getMap).map(m -> {
                Map<String, T> out = new LinkedHashMap<>(m);
                out.put("Slot", ops.createNumeric((byte) v.slot));
                return ops.createMap(out);
            });
        }
        public <T> DataResult<ItemStackWithSlot> parse(DynamicOps<T> ops, T in) {
            return ops.getMap(in).flatMap(m -> ops.getNumberValue(m.get("Slot")).flatMap(slot ->
                    ItemStack.CODEC.parse(ops, in).map(s -> new ItemStackWithSlot(slot.intValue() & 255, s))));
        }
    };
}
