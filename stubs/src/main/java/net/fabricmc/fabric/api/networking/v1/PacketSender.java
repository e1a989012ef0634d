// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PacketSender: sends back on one connection (not used by the mod).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
