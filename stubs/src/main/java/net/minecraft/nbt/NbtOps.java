// Stand-in for Minecraft's net.minecraft.nbt.NbtOps: DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    /**
     * Minecraft returns the end tag here; this stub returns a new empty compound.
     */
    @Override public Tag empty() { return new CompoundTag(); }
    /**
     * Minecraft picks a specific tag type (byte, int, double and so on) from the number's class;
     * this stub wraps every number in one tag type.
     */
    @Override public Tag createNumeric(Number value) { return new NumericTag(value); }
    @Override public Tag createString(String value) { return new StringTag(value); }
    @Override public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }
    @Override public Tag createMap(Map<String, Tag> map) {
        CompoundTag c = new CompoundTag();
        map.forEach(c::put);
        return c;
    }
    @Override public DataResult<Number> getNumberValue(Tag t) { return t instanceof NumericTag n ? DataResult.success(n.value()) : DataResult.error(() -> "Not a number: " + t); }
    @Override public DataResult<String> getStringValue(Tag t) { return t instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + t); }
    @Override public DataResult<Stream<Tag>> getStream(Tag t) { return t instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + t); }
    @Override public DataResult<Map<String, Tag>> getMap(Tag t) {
        if (!(t instanceof CompoundTag c)) return DataResult.error(() -> "Not a compound: " + t);
        Map<String, Tag> m = new LinkedHashMap<>();
        for (String k : c.keySet()) m.put(k, c.get(k));
        return DataResult.success(m);
    }
}
