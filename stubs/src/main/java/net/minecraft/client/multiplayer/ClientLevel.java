// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's view of a server level (same blocks and entity objects, isClientSide true).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true, serverLevel);
        this.serverLevel = serverLevel;
    }

    /** The server level this one shows. */
    public ServerLevel serverLevel() { return serverLevel; }
}
