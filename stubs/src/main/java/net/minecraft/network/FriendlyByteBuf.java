// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: a growable byte buffer with var-int and UTF-8 string helpers.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data = new byte[32];
    private int writerIndex, readerIndex;

    public FriendlyByteBuf writeByte(int b) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) b;
        return this;
    }
    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Buffer has no more bytes");
        return data[readerIndex++];
    }
    public int readableBytes() { return writerIndex - readerIndex; }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        return writeByte(v);
    }
    public int readVarInt() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
            if (shift >= 28) throw new IllegalStateException("VarInt too big");
        }
    }
    public FriendlyByteBuf writeUtf(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        for (byte x : b) writeByte(x);
        return this;
    }
    public String readUtf() {
        int n = readVarInt();
        // Minecraft also caps the string length (32767 characters by default) and rejects longer
        // strings; this stub checks only that enough bytes remain.
        if (n > readableBytes()) throw new IndexOutOfBoundsException("String longer than buffer");
        String s = new String(data, readerIndex, n, StandardCharsets.UTF_8);
        readerIndex += n;
        return s;
    }
}
