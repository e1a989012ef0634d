// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking: server receivers and sending to the client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }

    public interface Context {
        ServerPlayer player();
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return PayloadChannel.SERVERBOUND.receive(type, p -> {
            ServerPlayer sp = PayloadChannel.player;
            handler.receive((T) p, new Context() {
                @Override public ServerPlayer player() { return sp; }
            });
        });
    }

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player == PayloadChannel.player && PayloadChannel.CLIENTBOUND.canSend(type);
    }

    /**
     * Sends only to the one connected player and silently drops it for any other, where Fabric API
     * sends to the given player's own connection.
     */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (player == PayloadChannel.player) PayloadChannel.CLIENTBOUND.send(payload);
    }

    private ServerPlayNetworking() {}
}
