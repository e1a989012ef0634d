// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment: a data-driven enchantment, known by its registry key.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Enchantment {
    /** Name and level, e.g. "Sharpness II" (enchantment.<ns>.<path> and enchantment.level.<n>). */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = Component.translatable(enchantment.unwrapKey()
                .map(k -> k.identifier().toLanguageKey("enchantment")).orElse("enchantment.unknown"));
        // Always appended; Minecraft skips single-level enchantments' level.
        return name.append(" ").append(Component.translatable("enchantment.level." + level));
    }
}
