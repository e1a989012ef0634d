// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the three levels, players, commands and the tick count.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final boolean dedicated;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands;
    private final RecipeManager recipeManager = new RecipeManager();
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private int tickCount;

    /** Builds the world (overworld, nether, end) and the commands; mods must be initialised before. */
    public MinecraftServer(boolean dedicated) {
        this.dedicated = dedicated;
        // The three levels are fixed here; Minecraft creates one level per dimension in its
        // registry, data pack dimensions included.
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
        commands = new Commands(dedicated ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {});
    }

    public boolean isDedicatedServer() { return dedicated; }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return reloadableRegistries; }
    public int getTickCount() { return tickCount; }

    /** One server tick: each level, then Fabric's end-of-tick event. */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        // With Fabric API, START_SERVER_TICK also fires before the levels tick; this stub never
        // invokes it.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
