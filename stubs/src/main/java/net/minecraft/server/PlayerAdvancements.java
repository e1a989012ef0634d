// Stand-in for Minecraft's net.minecraft.server.PlayerAdvancements: one player's progress on the advancements in data/<ns>/advancement/*.json on the class path.
package net.minecraft.server;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private static List<AdvancementHolder> loaded;
    /**
     * Progress lives only in memory; Minecraft reads and writes each player's progress as JSON in
     * the world's advancements folder.
     */
    private final Map<AdvancementHolder, Set<String>> met = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        for (AdvancementHolder h : all()) h.value().criteria().forEach((name, c) -> listen(h, name, c, true));
    }

    private <T extends CriterionTriggerInstance> void listen(AdvancementHolder h, String name, Criterion<T> c, boolean on) {
        CriterionTrigger.Listener<T> l = new CriterionTrigger.Listener<>(c.triggerInstance(), h, name);
        if (on) c.trigger().addPlayerListener(this, l); else c.trigger().removePlayerListener(this, l);
    }

    /** Meets one criterion; once all are met the advancement is made and shown. */
    public boolean award(AdvancementHolder h, String criterion) {
        Criterion<?> c = h.value().criteria().get(criterion);
        if (c == null || !met.computeIfAbsent(h, k -> new HashSet<>()).add(criterion)) return false;
        listen(h, criterion, c, false);
        // A requirements field is never read, so every criterion is needed; Minecraft also grants
        // rewards, shows a toast and may announce in chat, and none of that happens here.
        if (met.get(h).containsAll(h.value().criteria().keySet())) System.out.println("[advancement] " + h.id());
        return true;
    }

    /** Every advancement whose triggers are all registered (others are skipped, as the game drops them). */
    private static synchronized List<AdvancementHolder> all() {
        // Advancements load once per process here; Minecraft reloads them along with data packs.
        if (loaded != null) return loaded;
        loaded = new ArrayList<>();
        try {
            for (URL url : Collections.list(PlayerAdvancements.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException e) { /* open already */ }
                }
                Path root = Path.of(uri);
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        Path rel = root.relativize(f);
                        String name = rel.toString().replace('\\', '/');
                        if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("advancement") || !name.endsWith(".json")) continue;
                        Identifier id = Identifier.fromNamespaceAndPath(rel.getName(0).toString(),
                                name.substring(name.indexOf("/advancement/") + 13, name.length() - 5));
                        AdvancementHolder h = parse(id, JsonParser.parseString(Files.readString(f)).getAsJsonObject());
                        if (h != null) loaded.add(h);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load advancements", e);
        }
        return loaded;
    }

    private static AdvancementHolder parse(Identifier id, JsonObject json) {
        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            CriterionTrigger<?> trigger = BuiltInRegistries.TRIGGER_TYPES.getValue(Identifier.parse(c.get("trigger").getAsString()));
            if (trigger == null) return null;
            criteria.put(e.getKey(), criterion(trigger, c.has("conditions") ? c.get("conditions") : new JsonObject()));
        }
        return new AdvancementHolder(id, new Advancement(criteria));
    }

    private static <T extends CriterionTriggerInstance> Criterion<T> criterion(CriterionTrigger<T> trigger, JsonElement conditions) {
        return new Criterion<>(trigger, trigger.codec().parse(JsonOps.INSTANCE, conditions).getOrThrow());
    }
}
