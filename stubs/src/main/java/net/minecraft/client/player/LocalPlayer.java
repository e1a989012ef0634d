// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's player, kept at the server player's id, place and inventory.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile());
        follow(serverPlayer);
    }

    /** Takes the server player's id, UUID, position, rotation and sneaking. */
    public void follow(ServerPlayer sp) {
        serverPlayer = sp;
        setId(sp.getId());
        setUUID(sp.getUUID());
        snapTo(sp.getX(), sp.getY(), sp.getZ(), sp.getYRot(), sp.getXRot());
        yBodyRot = sp.yBodyRot;
        yHeadRot = sp.getYHeadRot();
        setShiftKeyDown(sp.isShiftKeyDown());
    }

    /** The same inventory contents as the server player. */
    @Override
    public Inventory getInventory() { return serverPlayer.getInventory(); }

    /** Closes the menu here and, as the close packet does, on the server. */
    public void closeContainer() {
        serverPlayer.closeContainer();
    }
}
