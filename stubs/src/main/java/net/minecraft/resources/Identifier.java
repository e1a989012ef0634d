// Stand-in for Minecraft's net.minecraft.resources.Identifier: a namespace:path id.
package net.minecraft.resources;

public final class Identifier implements Comparable<Identifier> {
    private final String namespace, path;

    private Identifier(String namespace, String path) { this.namespace = namespace; this.path = path; }

    /**
     * No character check is made here, whereas Minecraft throws on an invalid namespace or path;
     * withPath and withPrefix skip the check too.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }
    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }
    public static Identifier parse(String s) {
        Identifier id = tryParse(s);
        if (id == null) throw new IllegalArgumentException("Bad id: " + s);
        return id;
    }
    public static Identifier tryParse(String s) {
        if (s == null) return null;
        int i = s.indexOf(':');
        String ns = i < 0 ? "minecraft" : s.substring(0, i), p = i < 0 ? s : s.substring(i + 1);
        if (!ns.matches("[a-z0-9_.-]*") || !p.matches("[a-z0-9_./-]*") || p.isEmpty()) return null;
        return new Identifier(ns.isEmpty() ? "minecraft" : ns, p);
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    public Identifier withPath(String p) { return new Identifier(namespace, p); }
    public Identifier withPrefix(String prefix) { return new Identifier(namespace, prefix + path); }
    public String toLanguageKey(String type) { return type + "." + namespace + "." + path.replace('/', '.'); }

    @Override public boolean equals(Object o) { return o instanceof Identifier i && i.namespace.equals(namespace) && i.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public int compareTo(Identifier o) { return toString().compareTo(o.toString()); }
}
