package pro.raltania.mochipets.entity;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

import pro.raltania.mochipets.registry.ModSounds;

/**
 * Mochi Warrior: from Mochi Level 22 a Mochi can wield a sword. The sword adds
 * its own attack-damage bonus to Mochi's attacks, scaled by the wielder's level
 * (a fraction at Level 22, up to the full sword bonus). Swords are finite too:
 * each wear costs durability, and the sword breaks when it is used up.
 */
public final class MochiWarrior {

    /** The level a Mochi can start to wield a sword. */
    public static final int WARRIOR_LEVEL = 22;
    /** Durability points the sword loses per wear. */
    static final int DURABILITY_COST = 2;
    /** Fraction of the sword bonus applied at WARRIOR_LEVEL. */
    public static final float MIN_SCALE = 0.60f;

    /**
     * Level at which a wielded sword's bonus reaches full strength; below it
     * the bonus scales from MIN_SCALE (at Level 22) up to 1.0 (here). Above it
     * stays full.
     */
    public static final int FULL_SCALE_LEVEL = 30;

    private MochiWarrior() {}

    /** The sword Mochi has equipped, or an empty stack. */
    public static ItemStack sword(MochiEntity m) {
        return m.getMochiInventory().getItem(MochiEntity.SWORD_SLOT);
    }

    public static boolean isSword(ItemStack s) {
        return s.is(ItemTags.SWORDS);
    }

    /** True once Mochi is old enough to wield a sword. */
    public static boolean unlocked(MochiEntity m) {
        return m.mochiLevel() >= WARRIOR_LEVEL;
    }

    /** True when Mochi is both unlocked and carrying a sword. */
    public static boolean armed(MochiEntity m) {
        return unlocked(m) && isSword(sword(m));
    }

    /**
     * The sword's effective damage bonus. Scaled by the wielder's level — full
     * strength at FULL_SCALE_LEVEL and above, a smaller fraction at
     * Level 22.
     */
    public static double effectiveBonus(int level, double rawBonus) {
        // Under Level 22, or with a sword giving no positive bonus, nothing is added.
        if (level < WARRIOR_LEVEL || rawBonus <= 0) {
            return 0;
        }
        // At least 1, so the division below cannot be by zero if both levels are set equal.
        int span = Math.max(1, FULL_SCALE_LEVEL - WARRIOR_LEVEL);
        // Level 26: t = 4 / 8 = 0.5, scale = 0.6 + 0.4 × 0.5 = 0.8, so a raw bonus of 5 gives 4.0.
        // From Level 30 up, t stays 1.
        float t = Math.min(1f, (level - WARRIOR_LEVEL) / (float) span);
        float scale = MIN_SCALE + (1f - MIN_SCALE) * t;
        return rawBonus * scale;
    }

    /** The flat hand-slot attack-damage amount the item itself carries (0 if none). */
    public static double rawBonus(ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }
        ItemAttributeModifiers mods = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (mods == null) {
            return 0;
        }
        double sum = 0;
        for (ItemAttributeModifiers.Entry e : mods.modifiers()) {
            // Only attack-damage modifiers count.
            if (!e.attribute().is(Attributes.ATTACK_DAMAGE.unwrapKey().orElseThrow())) {
                continue;
            }
            // Only modifiers that apply while held count; armour or off-hand-only slots are
            // skipped.
            if (e.slot() != EquipmentSlotGroup.MAINHAND
                    && e.slot() != EquipmentSlotGroup.HAND
                    && e.slot() != EquipmentSlotGroup.ANY) {
                continue;
            }
            // Only flat additions count; multiplying modifiers are left out of the sum.
            if (e.modifier().operation() != AttributeModifier.Operation.ADD_VALUE) {
                continue;
            }
            sum += e.modifier().amount();
        }
        // Negative modifiers can take the sum below zero; it is floored at 0.
        return Math.max(0, sum);
    }

    /**
     * The live bonus damage Mochi gains from her sword: 0 if she isn't
     * a Warrior or has no sword, otherwise the level-scaled sword
     * bonus read live from the item.
     */
    public static double damageBonus(MochiEntity m) {
        if (!armed(m)) {
            return 0;
        }
        return effectiveBonus(m.mochiLevel(), rawBonus(sword(m)));
    }

    /**
     * Wear the sword: lose DURABILITY_COST durability points, and when it is
     * used up the sword breaks and is consumed with a break sound.
     */
    static void wear(MochiEntity m, ServerLevel level) {
        ItemStack s = sword(m);
        if (s.isEmpty() || !isSword(s)) {
            return;
        }
        // No player is passed. The test below catches both a stack that was emptied and one left
        // at or past its max damage.
        s.hurtAndBreak(DURABILITY_COST, level, null, item -> {});
        if (s.isEmpty() || s.getDamageValue() >= s.getMaxDamage()) {
            // Used up → the blade breaks and is consumed.
            m.getMochiInventory().setItem(MochiEntity.SWORD_SLOT, ItemStack.EMPTY);
            level.playSound(null, m.getX(), m.getY(), m.getZ(),
                    SoundEvents.ITEM_BREAK,
                    SoundSource.NEUTRAL, 0.8f, 1.0f);
            level.sendParticles(ParticleTypes.ITEM_SLIME,
                    m.getX(), m.getY() + 0.5, m.getZ(), 6, 0.2, 0.2, 0.2, 0.02);
            m.playSound(ModSounds.MOCHI_WARN, 0.7f, 0.8f);
            m.tellOwner(Component.translatable("mochipets.msg.sword_broke", m.getName()));
        }
        // Marked changed even when the sword survives, so the new damage value is saved.
        m.getMochiInventory().setChanged();
    }
}
