// Stand-in for Minecraft's net.minecraft.client.gui.screens.MenuScreens: the screen factory of each MenuType.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    /**
     * The client side of a menu the server opened: builds the client menu (an ExtendedMenuType's from the opening
     * data, sent through its codec), makes it the player's open menu and shows the registered screen.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void create(MenuType<?> type, Minecraft minecraft, int containerId, Component title, Object openingData) {
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor == null || minecraft.player == null) return;
        Inventory inv = minecraft.player.getInventory();
        AbstractContainerMenu menu;
        if (type instanceof ExtendedMenuType ext) {
            StreamCodec codec = ext.getStreamCodec();
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            codec.encode(buf, openingData);
            menu = ext.create(containerId, inv, codec.decode(buf));
        } else {
            menu = type.create(containerId, inv);
        }
        minecraft.setScreen(constructor.create(menu, inv, title));
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
