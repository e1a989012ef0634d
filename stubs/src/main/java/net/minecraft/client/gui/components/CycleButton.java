// Stand-in for Minecraft's net.minecraft.client.gui.components.CycleButton: a button that steps through values when clicked.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Steps through its values on each click, wrapping at the end, then rebuilds its label and reports
 * the new value to its callback.
 */
public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int w, int h, Component name, List<T> values, int index,
                        Function<T, Component> valueText, OnValueChange<T> onValueChange) {
        super(x, y, w, h, name);
        this.name = name; this.values = values; this.index = index; this.valueText = valueText; this.onValueChange = onValueChange;
        updateMessage();
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<>(List.of(true, false), initial, v -> Component.translatable(v ? "options.on" : "options.off"));
    }

    public T getValue() { return values.get(index); }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // Always steps forward; Minecraft's button steps back when shift is held.
        index = (index + 1) % values.size();
        updateMessage();
        onValueChange.onValueChange(this, getValue());
    }

    private void updateMessage() { setMessage(Component.translatable("options.generic_value", name, valueText.apply(getValue()))); }

    @FunctionalInterface
    public interface OnValueChange<T> { void onValueChange(CycleButton<T> button, T value); }

    public static class Builder<T> {
        private final List<T> values;
        private final T initial;
        private final Function<T, Component> valueText;

        Builder(List<T> values, T initial, Function<T, Component> valueText) {
            this.values = values; this.initial = initial; this.valueText = valueText;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, values, values.indexOf(initial), valueText, onValueChange);
        }
    }
}
