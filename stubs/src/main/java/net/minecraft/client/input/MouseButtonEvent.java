// Stand-in for Minecraft's net.minecraft.client.input.MouseButtonEvent: a mouse click at a screen position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public int button() { return buttonInfo.button(); }
    /** Shift is modifier bit 1, as in GLFW. */
    public boolean hasShiftDown() { return (buttonInfo.modifiers() & 1) != 0; }
}
