// Stand-in for Minecraft's net.minecraft.network.chat.Style: the colour of a text part.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color) {
    public static final Style EMPTY = new Style(null);

    public Style applyFormat(ChatFormatting format) { return new Style(format); }
}
