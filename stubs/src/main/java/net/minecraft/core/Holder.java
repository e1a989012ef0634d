// Stand-in for Minecraft's net.minecraft.core.Holder: a value, maybe with its registry key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();
    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(TagKey<T> tag) { return unwrapKey().map(k -> tag.contains(k.identifier())).orElse(false); }
    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    /** A registered entry: its key and its value (null for a data-driven entry without one). */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        T value;

        Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        public ResourceKey<T> key() { return key; }
        @Override public T value() { return value; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public String toString() { return "Reference{" + key.identifier() + "}"; }
    }
}
