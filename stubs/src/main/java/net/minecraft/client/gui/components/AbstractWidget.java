// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget: a labelled, clickable rectangle on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A rectangle that runs onClick on a left click when it is active and visible; unlike Minecraft,
 * no press sound plays and its position cannot change.
 */
public abstract class AbstractWidget {
    public boolean active = true;
    public boolean visible = true;
    private final int x, y;
    protected final int width, height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }

    public boolean isMouseOver(double mx, double my) {
        return active && visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /** A left click over an active widget runs {@link #onClick}. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        onClick(event, doubleClick);
        return true;
    }

    public abstract void onClick(MouseButtonEvent event, boolean doubleClick);
}
