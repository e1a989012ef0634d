// Stand-in for Minecraft's net.minecraft.core.HolderLookup: registry lookups.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface RegistryLookup<T> extends HolderLookup<T> {}

    interface Provider {}
}
