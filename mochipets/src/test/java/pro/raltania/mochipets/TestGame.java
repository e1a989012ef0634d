package pro.raltania.mochipets;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import pro.raltania.mochipets.client.MochiPetsClient;

/** For tests: the mod (and its client) started once per run, and a fresh world with one operator player at (0.5, 64, 0.5). */
public final class TestGame {
    private static boolean started, clientStarted;

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    public TestGame() {
        startMod();
        server = new MinecraftServer(false);
        level = server.overworld();
        player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Dev"));
        player.setPos(0.5, 64, 0.5);
        server.getPlayerList().op(player.nameAndId());
        server.getPlayerList().placeNewPlayer(player);
    }

    public static synchronized void startMod() {
        if (started) return;
        started = true;
        System.setProperty("fabric.gameDir", "target/test-game");
        new MochiPets().onInitialize();
    }

    /** The client entrypoint, once per run. */
    public static synchronized void startClient() {
        startMod();
        if (clientStarted) return;
        clientStarted = true;
        new MochiPetsClient().onInitializeClient();
    }

    /** The player's join: the client connects to this server, then the JOIN listeners run. */
    public void join() {
        PayloadChannel.player = player;
        Minecraft.getInstance().syncWithServer();
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, null, server);
    }

    public void command(String command) {
        server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player), command);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) server.tickServer();
    }
}
