// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: a named block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) { this.name = name; }

    public String getName() { return name; }
    public abstract List<T> getPossibleValues();
    public String getName(T value) { return String.valueOf(value); }

    /**
     * Gives only the name, while Minecraft's toString also lists class and values.
     */
    @Override public String toString() { return name; }
}
