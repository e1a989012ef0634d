// Stand-in for Minecraft's net.minecraft.network.chat.Component: literal or translatable text with siblings.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text: translatable keys resolved through Language, then the siblings. */
    String getString();
    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent empty() { return literal(""); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
