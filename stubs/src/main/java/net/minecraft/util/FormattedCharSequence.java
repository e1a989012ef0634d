// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence: one line of text laid out for drawing.
package net.minecraft.util;

public interface FormattedCharSequence {
    String getString();

    static FormattedCharSequence forward(String text) { return () -> text; }
}
