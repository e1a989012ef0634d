/*
 * Handles changing a Mochi's armor tier, with tiers 1 to MAX_TIER each tied to a material and a
 * count. setTo first clamps the requested tier, then removes or lowers armor for free. To raise
 * it, setTo counts the player's matching items with countItem, refuses if they are short, and
 * otherwise takes them with consumeItem before setting the tier and playing effects. materialStack
 * exposes the same material and count as one stack.
 */
package pro.raltania.mochipets.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import pro.raltania.mochipets.registry.ModItems;
import pro.raltania.mochipets.registry.ModSounds;

/**
 * Armor tiers for a Mochi. Going up costs the tier's material from the player's inventory; going
 * down is free.
 */
final class MochiArmory {
    private MochiArmory() {}

    /** Highest armor tier. */
    static final int MAX_TIER = 5;

    /**
     * Returns null for any tier outside 1 to MAX_TIER, including 0. setTo only reaches this for a
     * clamped tier above the current one, so at least 1.
     */
    private static Item material(int tier) {
        return switch (tier) {
            case 1 -> ModItems.ACORN;
            case 2 -> Items.IRON_INGOT;
            case 3 -> Items.GOLD_INGOT;
            case 4 -> Items.DIAMOND;
            case MAX_TIER -> Items.NETHERITE_INGOT;
            default -> null;
        };
    }

    /** Material count needed for a tier. */
    static int cost(int tier) {
        // Any out-of-range tier costs 0. For example, cost(1) is 8 and cost(MAX_TIER) is 2.
        return switch (tier) {
            case 1 -> 8;
            case 2, 3, 4 -> 5;
            case MAX_TIER -> 2;
            default -> 0;
        };
    }

    /**
     * Gives the empty stack for tier 0 or an unknown tier, because material is null there.
     */
    static ItemStack materialStack(int tier) {
        Item it = material(tier);
        return it == null ? ItemStack.EMPTY : new ItemStack(it, cost(tier));
    }

    /**
     * Adds up every matching slot, partial stacks included, so slots of 3 and 4 acorns give 7.
     */
    private static int countItem(Player p, Item item) {
        int n = 0;
        Inventory inv = p.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(item)) n += s.getCount();
        }
        return n;
    }

    private static void consumeItem(Player p, Item item, int amount) {
        if (p.getAbilities().instabuild) return; // creative players pay nothing
        Inventory inv = p.getInventory();
        // Drains matching slots in slot order until the amount is paid, shrinking the stacks in
        // place. With slots of 3 and 4 and an amount of 5, it takes all 3, then 2 of the 4.
        for (int i = 0; i < inv.getContainerSize() && amount > 0; i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(item)) {
                int take = Math.min(amount, s.getCount());
                s.shrink(take);
                amount -= take;
            }
        }
    }

    /**
     * Put her at armor tier {@code target}: {@code 0} removes her armor, a lower tier downgrades for
     * free, a higher tier costs that tier's material.
     */
    static void setTo(MochiEntity m, ServerPlayer player, int target) {
        // Out-of-range requests snap to the nearest valid tier, so 9 becomes 5 and -2 becomes 0.
        target = Math.max(0, Math.min(MAX_TIER, target));
        int cur = m.armorTier();
        if (target == cur) return;

        if (target == 0) {
            m.setArmorTier(0);
            m.playSound(ModSounds.MOCHI_WARN, 0.5F, 1.0F);
            player.sendSystemMessage(Component.translatable("mochipets.armor.removed", m.getName()));
            return;
        }
        // A downgrade gives back none of the material paid for the higher tier.
        if (target < cur) {
            m.setArmorTier(target);
            m.playSound(ModSounds.MOCHI_WARN, 0.5F, 1.1F);
            player.sendSystemMessage(Component.translatable("mochipets.armor.downgraded",
                    m.getName(), Component.translatable("mochipets.armortier." + target)));
            return;
        }

        // Only the target tier's material is charged, so jumping from tier 1 to MAX_TIER costs
        // just 2 netherite ingots and skips the tiers in between.
        Item mat = material(target);
        int need = cost(target);
        int have = countItem(player, mat);
        Component tierName = Component.translatable("mochipets.armortier." + target);
        Component matName = new ItemStack(mat).getHoverName();
        // Creative players skip this shortfall check; consumeItem also returns early for them.
        if (have < need && !player.getAbilities().instabuild) {
            player.sendSystemMessage(Component.translatable("mochipets.armor.need",
                    need, matName, have, tierName));
            m.playSound(ModSounds.MOCHI_WARN, 0.6F, 0.9F);
            return;
        }

        consumeItem(player, mat, need);
        m.setArmorTier(target);
        m.triggerAnim("main", "celebrate"); // and she shows it off a moment
        m.playSound(ModSounds.MOCHI_CELEBRATE, 0.9F, 1.2F);
        player.sendSystemMessage(Component.translatable("mochipets.armor.upgraded", m.getName(), tierName));
        if (m.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, m.getX(), m.getY() + 0.5, m.getZ(),
                    12, 0.3, 0.35, 0.3, 0.03);
            sl.sendParticles(ParticleTypes.ENCHANT, m.getX(), m.getY() + 0.5, m.getZ(),
                    20, 0.35, 0.4, 0.35, 0.6);
        }
        // This criterion fires only on a paid or creative upgrade, never on a removal or
        // downgrade.
        m.fireCriterion("armorsmith");
    }

}
