// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client, a view of the in-process server's world for the connected player.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The GUI-scaled window: 1920x1080 at GUI scale 2. */
    private static final int GUI_WIDTH = 960, GUI_HEIGHT = 540;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    private final SoundManager soundManager = new SoundManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private AbstractContainerMenu serverMenu;

    public static Minecraft getInstance() { return INSTANCE; }

    /** Shows a screen (null: back to the game); the screen lays itself out for the window. */
    public void setScreen(Screen screen) {
        // This stub sets the new screen without calling removed() on the screen it replaces,
        // unlike Minecraft, which does so before switching.
        this.screen = screen;
        if (screen != null) screen.init(GUI_WIDTH, GUI_HEIGHT);
    }

    public void setScreenAndShow(Screen screen) { setScreen(screen); }

    public SoundManager getSoundManager() { return soundManager; }
    /**
     * This stub always gives partial tick 1, unlike Minecraft, whose partial tick moves from 0
     * towards 1 between ticks.
     */
    public DeltaTracker getDeltaTracker() { return DeltaTracker.ONE; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    /** One client tick: takes in the server's state, ticks the open screen, runs END_CLIENT_TICK, takes in what that caused. */
    public void tick() {
        syncWithServer();
        if (screen != null) screen.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        syncWithServer();
    }

    /**
     * What the server's packets would bring: the local player follows the connected server player (the level its
     * dimension); a menu the server opened gets its client menu and screen, one the server closed closes its screen.
     */
    public void syncWithServer() {
        ServerPlayer sp = PayloadChannel.player;
        if (sp == null) {
            player = null;
            level = null;
            return;
        }
        if (level == null || level.serverLevel() != sp.level()) level = new ClientLevel(sp.level());
        if (player == null || player.level() != level) player = new LocalPlayer(level, sp);
        player.follow(sp);
        if (sp.containerMenu != serverMenu) {
            serverMenu = sp.containerMenu;
            if (serverMenu != null) {
                MenuScreens.create(serverMenu.getType(), this, serverMenu.containerId, sp.getMenuTitle(), sp.getMenuOpeningData());
            } else if (screen instanceof AbstractContainerScreen<?>) {
                setScreen(null);
            }
        }
    }
}
