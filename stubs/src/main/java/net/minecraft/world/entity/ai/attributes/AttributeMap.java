// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap: a living entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (Holder<Attribute> a : supplier.attributes()) instances.put(a, supplier.createInstance(a));
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) { return instances.get(attribute); }

    /** Value of the attribute; its default when the entity type lacks it. */
    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance i = instances.get(attribute);
        return i != null ? i.getValue() : attribute.value().getDefaultValue();
    }
}
