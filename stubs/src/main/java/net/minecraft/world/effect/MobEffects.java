// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: the vanilla effects the mod uses, registered with their ids.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed", new MobEffect().addAttributeModifier(Attributes.MOVEMENT_SPEED,
            Identifier.withDefaultNamespace("effect.speed"), 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> SLOWNESS = register("slowness", new MobEffect().addAttributeModifier(Attributes.MOVEMENT_SPEED,
            Identifier.withDefaultNamespace("effect.slowness"), -0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    public static final Holder<MobEffect> WEAKNESS = register("weakness", new MobEffect().addAttributeModifier(Attributes.ATTACK_DAMAGE,
            Identifier.withDefaultNamespace("effect.weakness"), -4.0, AttributeModifier.Operation.ADD_VALUE));
    public static final Holder<MobEffect> REGENERATION = register("regeneration", new MobEffect() {
        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int i = 50 >> amplifier;
            return i <= 0 || duration % i == 0;
        }
        @Override public boolean applyEffectTick(ServerLevel level, LivingEntity e, int amplifier) {
            if (e.getHealth() < e.getMaxHealth()) e.heal(1.0f);
            return true;
        }
    });
    public static final Holder<MobEffect> WITHER = register("wither", new MobEffect() {
        @Override public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            int i = 40 >> amplifier;
            return i <= 0 || duration % i == 0;
        }
        @Override public boolean applyEffectTick(ServerLevel level, LivingEntity e, int amplifier) {
            e.hurtServer(level, e.damageSources().wither(), 1.0f);
            return true;
        }
    });
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", new MobEffect());
    public static final Holder<MobEffect> GLOWING = register("glowing", new MobEffect());
    /**
     * Plain effect here; Minecraft's absorption adds a max-absorption attribute modifier and
     * grants absorption health when it starts.
     */
    public static final Holder<MobEffect> ABSORPTION = register("absorption", new MobEffect());
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace", new MobEffect());
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", new MobEffect());

    private static Holder<MobEffect> register(String name, MobEffect effect) {
        return Registry.registerForHolder(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(name), effect);
    }

    private MobEffects() {}
}
