// Stand-in for Minecraft's net.minecraft.network.RegistryFriendlyByteBuf: a byte buffer that knows the registries.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    public RegistryFriendlyByteBuf() { this(RegistryAccess.INSTANCE); }
    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) { this.registryAccess = registryAccess; }

    public RegistryAccess registryAccess() { return registryAccess; }
}
