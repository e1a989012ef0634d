// Stand-in for Fabric Loader's net.fabricmc.loader.api.FabricLoader: the loaded mods, their entrypoints, the game's folders.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() { return FabricLoaderImpl.INSTANCE; }

    <T> List<T> getEntrypoints(String key, Class<T> type);
    Optional<ModContainer> getModContainer(String id);
    Path getConfigDir();
}
