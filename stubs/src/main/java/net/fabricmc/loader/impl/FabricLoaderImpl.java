// Stand-in for Fabric Loader's net.fabricmc.loader.impl.FabricLoaderImpl: reads each fabric.mod.json on the class path.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    /** One mod: it is its own container, metadata and version. */
    record Mod(String id, String version, JsonObject entrypoints) implements ModContainer, ModMetadata, Version {
        @Override public ModMetadata getMetadata() { return this; }
        @Override public Version getVersion() { return this; }
        @Override public String getFriendlyString() { return version; }
    }

    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private final Map<String, Object> instances = new HashMap<>(); // one instance per class, as Fabric shares them
    private final Path gameDir = Path.of(System.getProperty("fabric.gameDir", "run")).toAbsolutePath();

    private FabricLoaderImpl() {
        // Only minecraft is built in here; Fabric Loader also lists built-in mods such as java and
        // fabricloader.
        mods.put("minecraft", new Mod("minecraft", "1.21.11", new JsonObject())); // the game is a built-in mod
        try {
            for (URL url : Collections.list(FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject j = JsonParser.parseReader(r).getAsJsonObject();
                    String id = j.get("id").getAsString();
                    mods.put(id, new Mod(id, j.get("version").getAsString(),
                            j.has("entrypoints") ? j.getAsJsonObject("entrypoints") : new JsonObject()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Mod mod : mods.values()) {
            if (!mod.entrypoints().has(key)) continue;
            for (JsonElement e : mod.entrypoints().getAsJsonArray(key)) {
                String cls = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                out.add(type.cast(instances.computeIfAbsent(cls, c -> {
                    try {
                        // Only a class with a no-argument constructor works here, and any adapter
                        // field is ignored, while Fabric Loader's default adapter also takes
                        // Class::member references and an entrypoint may name another adapter.
                        return Class.forName(c).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException ex) {
                        throw new RuntimeException("Could not create entrypoint " + c + " of mod " + mod.id(), ex);
                    }
                })));
            }
        }
        return out;
    }

    @Override public Optional<ModContainer> getModContainer(String id) { return Optional.ofNullable(mods.get(id)); }

    @Override
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }
}
