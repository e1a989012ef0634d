// Stand-in for Minecraft's net.minecraft.client.gui.Font: text width (6 px a character) and word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Measures text as six pixels per code point, unlike Minecraft's per-glyph widths, and wraps lines
 * at spaces and newlines.
 */
public class Font {
    public int width(String text) { return text.codePointCount(0, text.length()) * 6; }
    public int width(Component text) { return width(text.getString()); }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (width(next) > maxWidth && !line.isEmpty()) {
                    lines.add(FormattedCharSequence.forward(line));
                    next = word;
                }
                line = next;
            }
            lines.add(FormattedCharSequence.forward(line));
        }
        return lines;
    }
}
