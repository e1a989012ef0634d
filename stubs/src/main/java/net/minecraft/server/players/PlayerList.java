// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the connected players and the operators.
package net.minecraft.server.players;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    /** The player joins: listed here and put into its level. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
    }
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.level().removeEntity(player);
    }

    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }
    /**
     * Operators live only in memory here; Minecraft stores them, with a permission level, in
     * ops.json.
     */
    public void op(NameAndId player) { ops.add(player.id()); }
    public boolean isOp(NameAndId player) { return ops.contains(player.id()); }
}
