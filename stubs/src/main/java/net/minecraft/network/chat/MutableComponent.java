// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: a Component that can take siblings (styles are not kept).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public MutableComponent append(Component c) { siblings.add(c); return this; }
    public MutableComponent append(String s) { return append(Component.literal(s)); }
    /**
     * The formatting is ignored and nothing changes, unlike Minecraft, which applies the style;
     * getString gives plain text either way.
     */
    public MutableComponent withStyle(ChatFormatting f) { return this; }

    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.siblings.addAll(siblings);
        return c;
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key)));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    /** Fills %s (in order), %n$s (by position) and %% of a translation with the arguments. */
    private String format(String pattern) {
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char ch = pattern.charAt(i);
            if (ch != '%' || i + 1 >= pattern.length()) { sb.append(ch); continue; }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (pattern.charAt(i + 1) == '%') { sb.append('%'); i++; }
            else if (j == i + 1 && pattern.charAt(j) == 's') { sb.append(arg(next++)); i = j; }
            else if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                sb.append(arg(Integer.parseInt(pattern.substring(i + 1, j)) - 1)); i = j + 1;
            } else sb.append(ch);
        }
        return sb.toString();
    }

    private String arg(int i) {
        if (i < 0 || i >= args.length) return "";
        return args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
    }

    @Override public String toString() { return getString(); }
}
