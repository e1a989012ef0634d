/*
 * Defines three custom play payloads with their wire codecs, registers them with Fabric's payload
 * type registry, and routes the two client-to-server payloads to static handlers on MochiEntity.
 * initCommon must run before any of these payloads is sent or received, because a payload type
 * with no registered codec cannot be encoded or decoded. ActionPayload and MenuActionPayload go
 * client to server. ServerVersionPayload goes server to client and carries a version string. Each
 * receiver passes the sending player along with the decoded integers, so the handlers know who
 * made the request.
 */
package pro.raltania.mochipets.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import pro.raltania.mochipets.entity.MochiEntity;

/** Custom payloads for MochiPets and their server-side receivers. */
public final class MochiNetworking {

    /**
     * Carries one action code. The server hands it, along with the sender, to
     * MochiEntity.serverAction, which decides what each code means.
     */
    public record ActionPayload(int action) implements CustomPacketPayload {
        public static final Type<ActionPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("mochipets", "action"));
        /**
         * The composite codec writes the single field as a variable-length int and reads it back
         * through the record constructor, so small codes take one byte on the wire.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ActionPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, ActionPayload::action,
                ActionPayload::new
        );
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record MenuActionPayload(int entityId, int action) implements CustomPacketPayload {
        public static final Type<MenuActionPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("mochipets", "menu_action"));
        /**
         * Fields are written entityId first and then action, and read back in that same order into
         * the constructor. Reordering the pairs here without changing the record would swap the
         * two values.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, MenuActionPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, MenuActionPayload::entityId,
                ByteBufCodecs.VAR_INT, MenuActionPayload::action,
                MenuActionPayload::new
        );
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Server -> client: the server's MochiPets version. */
    public record ServerVersionPayload(String version) implements CustomPacketPayload {
        public static final Type<ServerVersionPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("mochipets", "server_version"));
        /**
         * The version travels as a length-prefixed UTF-8 string.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ServerVersionPayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, ServerVersionPayload::version,
                ServerVersionPayload::new
        );
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    private MochiNetworking() {}

    public static void initCommon() {
        // The first two types are registered as serverbound and ServerVersionPayload as
        // clientbound, which sets the single direction each one may travel.
        PayloadTypeRegistry.serverboundPlay().register(ActionPayload.TYPE, ActionPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(MenuActionPayload.TYPE, MenuActionPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ServerVersionPayload.TYPE, ServerVersionPayload.CODEC);

        // Global receivers fire for any player's connection. The lambda only unpacks the payload,
        // and any check that the request is allowed happens in MochiEntity.
        ServerPlayNetworking.registerGlobalReceiver(ActionPayload.TYPE,
                (payload, ctx) -> MochiEntity.serverAction(ctx.player(), payload.action())
        );
        ServerPlayNetworking.registerGlobalReceiver(MenuActionPayload.TYPE,
                (payload, ctx) -> MochiEntity.serverMenuAction(ctx.player(), payload.entityId(), payload.action())
        );
    }
}
