// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: every registry by key (built-in or data-driven).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess INSTANCE = new RegistryAccess() {};

    @SuppressWarnings("unchecked")
    default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) Registry.byKey(key);
    }
}
