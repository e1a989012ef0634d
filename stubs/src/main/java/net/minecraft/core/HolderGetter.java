// Stand-in for Minecraft's net.minecraft.core.HolderGetter: holders looked up by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    Holder.Reference<T> getOrThrow(ResourceKey<T> key);
}
