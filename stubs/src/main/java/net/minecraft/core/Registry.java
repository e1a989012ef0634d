// Stand-in for Minecraft's net.minecraft.core.Registry: an id <-> value map handing out holders.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements HolderLookup.RegistryLookup<T>, Iterable<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private Identifier defaultId;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new LinkedHashMap<>();

    Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** The registry of that key; data-driven ones (biomes, enchantments, ...) are made empty on first use. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Registry<?> byKey(ResourceKey<?> key) {
        return ALL.computeIfAbsent(key, k -> new Registry((ResourceKey) k));
    }
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<T>> key, String defaultPath) {
        Registry<T> r = (Registry<T>) byKey(key);
        if (defaultPath != null) r.defaultId = Identifier.withDefaultNamespace(defaultPath);
        return r;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        Holder.Reference<V> ref = registry.getOrThrow(ResourceKey.create(registry.key, id));
        // Registering an id a second time just overwrites the value here, where Minecraft rejects
        // a duplicate id.
        ref.value = value;
        registry.byValue.put(value, ref);
        return value;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        register(registry, id, value);
        return registry.getOrThrow(ResourceKey.create(registry.key, id));
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref.key().identifier() : defaultId;
    }
    public T getValue(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref != null && ref.value != null ? ref.value : defaultId == null || defaultId.equals(id) ? null : getValue(defaultId);
    }
    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)).filter(r -> r.value != null); }
    public Optional<T> getOptional(Identifier id) { return get(id).map(Holder.Reference::value); }
    public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> ref = byValue.get(value); return ref != null ? ref : Holder.direct(value); }

    /**
     * Minecraft throws for a key that is not registered. This stub instead creates and stores a
     * reference with a null value, which register fills in later. get and getOptional treat such
     * an entry as absent.
     */
    @Override
    public synchronized Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return byId.computeIfAbsent(key.identifier(), id -> new Holder.Reference<>(key, null));
    }
    @Override public Iterator<T> iterator() { return byValue.keySet().iterator(); }
}
