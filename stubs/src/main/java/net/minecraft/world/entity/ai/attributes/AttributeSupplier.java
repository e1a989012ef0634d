// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier: the attributes (and base values) an entity type has.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> bases;

    private AttributeSupplier(Map<Holder<Attribute>, Double> bases) { this.bases = bases; }

    public static Builder builder() { return new Builder(); }

    AttributeInstance createInstance(Holder<Attribute> attribute) {
        Double base = bases.get(attribute);
        return base == null ? null : new AttributeInstance(attribute, base);
    }
    Iterable<Holder<Attribute>> attributes() { return bases.keySet(); }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> bases = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }
        /**
         * Minecraft's builder throws if an attribute is added after build, but this one keeps
         * taking adds; build copies the map, so suppliers already built do not change.
         */
        public Builder add(Holder<Attribute> attribute, double base) {
            bases.put(attribute, base);
            return this;
        }
        public AttributeSupplier build() { return new AttributeSupplier(new LinkedHashMap<>(bases)); }
    }
}
