// Stand-in for Minecraft's net.minecraft.client.KeyMapping: a named key binding that counts presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.key = type.getOrCreate(keyCode);
    }

    public String getName() { return name; }
    public boolean isUnbound() { return key.equals(InputConstants.UNKNOWN); }
    public Component getTranslatedKeyMessage() { return Component.translatable(key.getName()); }

    /** One press of the binding (what the game does when its key goes down). */
    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}
