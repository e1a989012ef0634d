// Stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking: client receivers and sending to the server (through the in-process PayloadChannel).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }

    public interface Context {}

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return PayloadChannel.CLIENTBOUND.receive(type, p -> handler.receive((T) p, new Context() {}));
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) { return PayloadChannel.SERVERBOUND.canSend(type); }

    /**
     * Drops the payload when no player is connected, where Fabric API throws when the client is
     * not in a game.
     */
    public static void send(CustomPacketPayload payload) { PayloadChannel.SERVERBOUND.send(payload); }

    private ClientPlayNetworking() {}
}
