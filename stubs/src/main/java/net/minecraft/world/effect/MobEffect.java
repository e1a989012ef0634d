// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: an effect kind with its attribute modifiers and per-tick action.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final Map<Holder<Attribute>, AttributeModifier> modifiers = new LinkedHashMap<>();

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, Identifier id, double amount, AttributeModifier.Operation op) {
        modifiers.put(attribute, new AttributeModifier(id, amount, op));
        return this;
    }

    public void addAttributeModifiers(AttributeMap map, int amplifier) {
        modifiers.forEach((a, m) -> {
            AttributeInstance i = map.getInstance(a);
            if (i != null) i.addOrUpdateTransientModifier(new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.operation()));
        });
    }

    public void removeAttributeModifiers(AttributeMap map) {
        modifiers.forEach((a, m) -> {
            AttributeInstance i = map.getInstance(a);
            if (i != null) i.removeModifier(m.id());
        });
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    /** Returns false to end the effect. */
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) { return true; }
}
