// Stand-in for Fabric API's net.fabricmc.fabric.api.menu.v1.ExtendedMenuType: a menu type whose client menu is built from opening data.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
    @FunctionalInterface
    public interface ExtendedFactory<T extends AbstractContainerMenu, D> { T create(int syncId, Inventory inventory, D data); }

    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super RegistryFriendlyByteBuf, D> codec;

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
        super((id, inv) -> { throw new UnsupportedOperationException("Use ExtendedMenuType.create(int, Inventory, D)"); });
        this.factory = factory; this.codec = codec;
    }

    public T create(int syncId, Inventory inventory, D data) { return factory.create(syncId, inventory, data); }
    public StreamCodec<? super RegistryFriendlyByteBuf, D> getStreamCodec() { return codec; }
}
