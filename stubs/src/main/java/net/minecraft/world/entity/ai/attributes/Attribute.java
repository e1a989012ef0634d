// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute (with RangedAttribute's range): a default value kept in range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue, minValue, maxValue;

    /**
     * Unlike Minecraft, there is no check that min ≤ default ≤ max.
     */
    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double getDefaultValue() { return defaultValue; }
    public double sanitizeValue(double v) { return Double.isNaN(v) ? minValue : Math.max(minValue, Math.min(maxValue, v)); }
}
