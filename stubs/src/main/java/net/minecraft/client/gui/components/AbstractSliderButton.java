// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractSliderButton: a 0..1 slider set by where it is clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();
    protected abstract void applyValue();

    /** The handle jumps to the clicked point (the bar has a 4 px margin at each end). */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        double old = value;
        value = Math.max(0.0, Math.min(1.0, (event.x() - (getX() + 4)) / (width - 8)));
        if (old != value) applyValue();
        updateMessage();
    }
}
