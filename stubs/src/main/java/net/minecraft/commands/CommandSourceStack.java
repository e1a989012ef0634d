// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command (the player, or the server console).
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** {@code player} is null for the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }

    public MinecraftServer getServer() { return server; }
    public ServerPlayer getPlayer() { return player; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public ServerLevel getLevel() { return player != null ? player.level() : server.overworld(); }

    /**
     * The broadcastToAdmins flag is ignored in this stub; Minecraft also relays the message to
     * operators when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { send(message.get()); }

    public void sendFailure(Component message) { send(message); }

    private void send(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else System.out.println("[server] " + message.getString());
    }
}
