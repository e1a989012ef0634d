// Stand-in for Fabric API's networking internals: one direction of the direct link between client and server in one process.
package net.fabricmc.fabric.impl.networking;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Payloads sent one way are encoded with their registered codec, decoded again and given to the other side's receiver. */
public final class PayloadChannel implements PayloadTypeRegistry<RegistryFriendlyByteBuf> {
    public static final PayloadChannel SERVERBOUND = new PayloadChannel(), CLIENTBOUND = new PayloadChannel();
    /** The connected player: set by the launcher at the join, null while nobody is connected. */
    public static ServerPlayer player;

    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();
    private final Map<CustomPacketPayload.Type<?>, Consumer<CustomPacketPayload>> receivers = new HashMap<>();

    @Override
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        codecs.put(type, codec);
    }

    /** The receiving side's handler for a type; false if one was already there. */
    public boolean receive(CustomPacketPayload.Type<?> type, Consumer<CustomPacketPayload> receiver) {
        return receivers.putIfAbsent(type, receiver) == null;
    }

    public boolean canSend(CustomPacketPayload.Type<?> type) { return player != null && receivers.containsKey(type); }

    @SuppressWarnings("unchecked")
    public void send(CustomPacketPayload payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for this direction");
        Consumer<CustomPacketPayload> receiver = receivers.get(payload.type());
        if (player == null || receiver == null) return; // the other side drops what it has no receiver for
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        receiver.accept(codec.decode(buf));
    }
}
