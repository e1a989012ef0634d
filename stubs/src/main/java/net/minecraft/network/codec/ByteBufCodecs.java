// Stand-in for Minecraft's net.minecraft.network.codec.ByteBufCodecs: the basic buffer codecs.
package net.minecraft.network.codec;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public Integer decode(FriendlyByteBuf buf) { return buf.readVarInt(); }
        public void encode(FriendlyByteBuf buf, Integer v) { buf.writeVarInt(v); }
    };
    StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public String decode(FriendlyByteBuf buf) { return buf.readUtf(); }
        public void encode(FriendlyByteBuf buf, String v) { buf.writeUtf(v); }
    };
}
