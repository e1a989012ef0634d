// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry: the codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.PayloadChannel;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface PayloadTypeRegistry<B> {
    static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() { return PayloadChannel.SERVERBOUND; }
    static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return PayloadChannel.CLIENTBOUND; }

    <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec);
}
