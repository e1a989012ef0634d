// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes: the vanilla attributes, registered with their ids.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only nine vanilla attributes are declared here, with Minecraft's defaults and ranges;
 * Minecraft's class holds many more, such as ARMOR and GRAVITY.
 */
public final class Attributes {
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = register("attack_knockback", 0.0, 0.0, 5.0);
    public static final Holder<Attribute> FOLLOW_RANGE = register("follow_range", 32.0, 0.0, 2048.0);
    public static final Holder<Attribute> JUMP_STRENGTH = register("jump_strength", 0.42, 0.0, 32.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("knockback_resistance", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> STEP_HEIGHT = register("step_height", 0.6, 0.0, 10.0);
    public static final Holder<Attribute> TEMPT_RANGE = register("tempt_range", 10.0, 0.0, 2048.0);

    private static Holder<Attribute> register(String name, double def, double min, double max) {
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, Identifier.withDefaultNamespace(name),
                new Attribute("attribute.name." + name, def, min, max));
    }

    private Attributes() {}
}
