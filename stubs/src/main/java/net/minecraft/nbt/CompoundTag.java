// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: a string-keyed map of tags with typed getters.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag v) { return DataResult.success(NbtOps.INSTANCE.convertTo(ops, v)); }
        public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T in) {
            return ops.convertTo(NbtOps.INSTANCE, in) instanceof CompoundTag c ? DataResult.success(c) : DataResult.error(() -> "Not a compound: " + in);
        }
    };
    /**
     * Keys keep insertion order here; Minecraft's compound uses a hash map whose order is
     * unspecified.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag value) { return tags.put(key, value); }
    /**
     * Each numeric put stores one NumericTag record around the boxed value, where Minecraft keeps
     * a separate tag class per number type.
     */
    public void putInt(String key, int v) { put(key, new NumericTag(v)); }
    public void putByte(String key, byte v) { put(key, new NumericTag(v)); }
    public void putFloat(String key, float v) { put(key, new NumericTag(v)); }
    public void putDouble(String key, double v) { put(key, new NumericTag(v)); }
    public void putBoolean(String key, boolean v) { putByte(key, (byte) (v ? 1 : 0)); }
    public void putString(String key, String v) { put(key, new StringTag(v)); }

    public Tag get(String key) { return tags.get(key); }
    public Tag remove(String key) { return tags.remove(key); }
    public Set<String> keySet() { return tags.keySet(); }

    private Optional<Number> number(String key) { return tags.get(key) instanceof NumericTag n ? Optional.of(n.value()) : Optional.empty(); }
    public int getIntOr(String key, int fallback) { return number(key).map(Number::intValue).orElse(fallback); }
    public byte getByteOr(String key, byte fallback) { return number(key).map(Number::byteValue).orElse(fallback); }
    public float getFloatOr(String key, float fallback) { return number(key).map(Number::floatValue).orElse(fallback); }
    public double getDoubleOr(String key, double fallback) { return number(key).map(Number::doubleValue).orElse(fallback); }
    public boolean getBooleanOr(String key, boolean fallback) { return number(key).map(n -> n.byteValue() != 0).orElse(fallback); }
    public Optional<String> getString(String key) { return tags.get(key) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty(); }
    public String getStringOr(String key, String fallback) { return getString(key).orElse(fallback); }
    public Optional<CompoundTag> getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty(); }
    public Optional<ListTag> getList(String key) { return tags.get(key) instanceof ListTag l ? Optional.of(l) : Optional.empty(); }
    public ListTag getListOrEmpty(String key) { return getList(key).orElseGet(ListTag::new); }

    @Override public CompoundTag copy() {
        CompoundTag out = new CompoundTag();
        tags.forEach((k, v) -> out.put(k, v.copy()));
        return out;
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints the map form, such as {a=1, b="x"}, not Minecraft's SNBT text, such as {a:1,b:"x"}.
     */
    @Override public String toString() { return tags.toString(); }
}
