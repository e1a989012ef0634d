// Stand-in for Minecraft's net.minecraft.locale.Language: en_us translations read from assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = load();
        return instance;
    }

    public String getOrDefault(String key) { return table.getOrDefault(key, key); }

    /**
     * Unlike Minecraft's default language, which holds only the vanilla en_us file, this merges
     * every en_us.json under assets on the class path in sorted namespace order, so a key defined
     * twice keeps the later file's text.
     */
    private static Language load() {
        Language lang = new Language();
        ClassLoader cl = Language.class.getClassLoader();
        Set<String> namespaces = new TreeSet<>();
        try {
            for (URL url : Collections.list(cl.getResources("assets"))) {
                if (url.getProtocol().equals("file")) {
                    String[] dirs = new File(url.toURI()).list();
                    if (dirs != null) namespaces.addAll(java.util.List.of(dirs));
                } else if (url.getProtocol().equals("jar")) {
                    ((JarURLConnection) url.openConnection()).getJarFile().stream()
                            .map(e -> e.getName().split("/"))
                            .filter(p -> p.length > 1 && p[0].equals("assets"))
                            .forEach(p -> namespaces.add(p[1]));
                }
            }
            for (String ns : namespaces) {
                for (URL url : Collections.list(cl.getResources("assets/" + ns + "/lang/en_us.json"))) {
                    try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                        o.entrySet().forEach(e -> lang.table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read language files", e);
        }
        return lang;
    }
}
