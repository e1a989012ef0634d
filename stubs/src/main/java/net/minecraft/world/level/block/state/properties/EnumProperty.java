// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.EnumProperty: a property over an enum's constants.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

public final class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    private EnumProperty(String name, Class<T> type) {
        super(name);
        values = List.of(type.getEnumConstants());
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) { return new EnumProperty<>(name, type); }

    @Override public List<T> getPossibleValues() { return values; }
    /**
     * Minecraft uses the constant's serialized name; this stub lowercases the enum name.
     */
    @Override public String getName(T value) { return value.name().toLowerCase(Locale.ROOT); }
}
