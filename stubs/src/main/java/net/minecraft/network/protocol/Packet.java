// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: a message sent over a connection.
package net.minecraft.network.protocol;

/**
 * Has no type or handle methods, unlike Minecraft's.
 */
public interface Packet<T> {
}
