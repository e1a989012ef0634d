// Stand-in for Fabric API's net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents: server starting and started.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    public static final Event<ServerStarting> SERVER_STARTING = new Event<>(ls -> s -> ls.forEach(l -> l.onServerStarting(s)));
    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(ls -> s -> ls.forEach(l -> l.onServerStarted(s)));

    @FunctionalInterface
    public interface ServerStarting { void onServerStarting(MinecraftServer server); }

    @FunctionalInterface
    public interface ServerStarted { void onServerStarted(MinecraftServer server); }

    private ServerLifecycleEvents() {}
}
