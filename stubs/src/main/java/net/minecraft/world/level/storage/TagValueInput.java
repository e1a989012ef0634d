// Stand-in for Minecraft's net.minecraft.world.level.storage.TagValueInput: a ValueInput reading from a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    private TagValueInput(CompoundTag tag) { this.tag = tag; }

    public static ValueInput create(CompoundTag tag) { return new TagValueInput(tag); }

    @Override public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag t = tag.get(key);
        // A value that fails to decode gives empty here and nothing is reported, whereas
        // Minecraft's version also reports the failure to its problem reporter.
        return t == null ? Optional.empty() : codec.parse(NbtOps.INSTANCE, t).result();
    }
    @Override public boolean getBooleanOr(String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }
    @Override public byte getByteOr(String key, byte fallback) { return tag.getByteOr(key, fallback); }
    @Override public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
    @Override public float getFloatOr(String key, float fallback) { return tag.getFloatOr(key, fallback); }
    @Override public double getDoubleOr(String key, double fallback) { return tag.getDoubleOr(key, fallback); }
    @Override public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }
    @Override public ValueInput childOrEmpty(String key) { return new TagValueInput(tag.getCompound(key).orElseGet(CompoundTag::new)); }

    @Override public <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) {
        List<T> out = new ArrayList<>();
        for (Tag t : tag.getListOrEmpty(key)) codec.parse(NbtOps.INSTANCE, t).result().ifPresent(out::add);
        return new TypedInputList<>() {
            @Override public Iterator<T> iterator() { return out.iterator(); }
        };
    }
}
