// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: the key of one item data component; persistent ones have a codec.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;

public final class DataComponentType<T> {
    private final Codec<T> codec;

    DataComponentType(Codec<T> codec) { this.codec = codec; }

    /** The save codec, or null for a component that is not saved. */
    public Codec<T> codec() { return codec; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }
}
