// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition: a block's properties and its states.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState any;

    private StateDefinition(Block owner, List<Property<?>> properties) {
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : properties) first.put(p, p.getPossibleValues().get(0));
        any = state(owner, first);
    }

    @SuppressWarnings("unchecked")
    public S any() { return (S) any; }

    /** The one state of the owner with exactly these values. */
    BlockState state(Block owner, Map<Property<?>, Comparable<?>> values) {
        // States are made here the first time they are asked for, while Minecraft builds every
        // combination of values when the definition is created.
        return states.computeIfAbsent(values, v -> new BlockState(owner, this, v));
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... props) { properties.addAll(List.of(props)); return this; }
        @SuppressWarnings("unchecked")
        public StateDefinition<O, S> create() { return new StateDefinition<>((Block) owner, properties); }
    }
}
