// Stand-in for Minecraft's net.minecraft.tags.TagKey: a named tag; its members are listed by the tag classes.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> ALL = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final Identifier location;
    private final Set<Identifier> members = ConcurrentHashMap.newKeySet();

    private TagKey(ResourceKey<? extends Registry<T>> registry, Identifier location) { this.registry = registry; this.location = location; }

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return (TagKey<T>) ALL.computeIfAbsent(registry.identifier() + " " + location, k -> new TagKey<>(registry, location));
    }

    /** A vanilla tag of that registry with the given member paths (minecraft namespace). */
    static <T> TagKey<T> vanilla(ResourceKey<? extends Registry<T>> registry, String name, String... memberPaths) {
        TagKey<T> tag = create(registry, Identifier.withDefaultNamespace(name));
        for (String p : memberPaths) tag.members.add(Identifier.withDefaultNamespace(p));
        return tag;
    }

    /**
     * Members live in the key itself here; a Minecraft TagKey holds no members, and tag contents
     * are loaded from data packs into the registry.
     */
    public boolean contains(Identifier id) { return members.contains(id); }

    @Override public String toString() { return "TagKey[" + registry.identifier() + " / " + location + "]"; }
}
