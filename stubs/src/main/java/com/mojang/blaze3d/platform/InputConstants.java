// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants: input keys and their types.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = Type.KEYBOARD.getOrCreate(-1);

    public enum Type {
        KEYBOARD;

        public Key getOrCreate(int value) { return new Key(this, value); }
    }

    public record Key(Type type, int value) {
        public int getValue() { return value; }
        /**
         * Names a key by its code, where Minecraft names it by the key itself, such as
         * key.keyboard.w.
         */
        public String getName() { return "key.keyboard." + (value == -1 ? "unknown" : String.valueOf(value)); }
    }

    private InputConstants() {}
}
