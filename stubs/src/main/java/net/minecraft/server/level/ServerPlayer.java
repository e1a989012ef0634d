// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: the server's player; chat text goes to stdout.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    /** The open menu on the server side (null: none). */
    public AbstractContainerMenu containerMenu;
    private Object menuOpeningData;
    private Component menuTitle;
    private int containerCounter;
    private Input lastClientInput = Input.EMPTY;
    private PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }

    @Override public void sendSystemMessage(Component message) { System.out.println("[chat] " + message.getString()); }

    public Input getLastClientInput() { return lastClientInput; }
    public void setLastClientInput(Input input) { lastClientInput = input; }

    /** Creates the server menu; the client side builds its menu from the type and getMenuOpeningData(). */
    public OptionalInt openMenu(MenuProvider provider) {
        // Unlike Minecraft, an open menu is replaced without being closed, and no open-screen
        // packet goes to the client.
        if (provider == null) return OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        menuTitle = provider.getDisplayName();
        menuOpeningData = provider instanceof ExtendedMenuProvider<?> ext ? ext.getScreenOpeningData(this) : null;
        return OptionalInt.of(containerCounter);
    }

    public Object getMenuOpeningData() { return menuOpeningData; }

    public PlayerAdvancements getAdvancements() {
        if (advancements == null) advancements = new PlayerAdvancements(this);
        return advancements;
    }
    public Component getMenuTitle() { return menuTitle; }
    /**
     * Minecraft also tells the client, calls the menu's removed method and returns to the
     * inventory menu rather than null.
     */
    public void closeContainer() { containerMenu = null; menuOpeningData = null; }
}
