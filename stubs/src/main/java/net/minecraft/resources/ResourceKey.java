// Stand-in for Minecraft's net.minecraft.resources.ResourceKey: a registry id plus an element id.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> KEYS = new ConcurrentHashMap<>();
    private final Identifier registry, id;

    private ResourceKey(Identifier registry, Identifier id) { this.registry = registry; this.id = id; }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(registry.id + " " + id, k -> new ResourceKey<>(registry.id, id));
    }
    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) {
        return (ResourceKey<Registry<T>>) KEYS.computeIfAbsent("minecraft:root " + id, k -> new ResourceKey<>(Identifier.withDefaultNamespace("root"), id));
    }

    public Identifier identifier() { return id; }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + id + "]"; }
}
