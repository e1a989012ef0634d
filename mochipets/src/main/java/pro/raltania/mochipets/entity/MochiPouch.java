/*
 * Manages the items a tamed mochi carries in one shared container. Pouch slots are the raw indices
 * from 0 up to the pouch capacity, which comes from config and the mochi's level. Backpack slots
 * are reached through MochiEntity.backpackSlot. Items come in by absorbing nearby dropped food, by
 * stuffing, or by stashing a player's main inventory. They leave by unstashing, by dropping the
 * backpack, by feeding the owner or by healing the mochi itself. Stuffing shrinks the caller's
 * stack in place, so callers must clear or re-set an emptied stack themselves.
 */
package pro.raltania.mochipets.entity;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

import pro.raltania.mochipets.MochiConfig;
import pro.raltania.mochipets.registry.ModItems;
import pro.raltania.mochipets.registry.ModSounds;

final class MochiPouch {

    private MochiPouch() {}

    /**
     * Hard upper bound on pouch slots; configCapacity clamps the configured count to it.
     */
    static final int CAPACITY = 5;
    /**
     * Number of translated hunger lines; selfHeal picks a key suffix from 1 to this value.
     */
    private static final int HUNGER_CRIES = 4;

    /**
     * Returns 0 when the cheek pouch is switched off. Otherwise it returns the configured slot
     * count clamped to 1..CAPACITY, so a setting of 0 still gives one slot and a setting of 8
     * gives 5.
     */
    static int configCapacity() {
        MochiConfig c = MochiConfig.get();
        if (!c.cheekPouch) return 0;
        return Math.max(1, Math.min(CAPACITY, c.cheekPouchSlots));
    }

    /**
     * Usable pouch slots for this mochi's level, with the config value passed into MochiUnlocks.
     */
    static int capacity(MochiEntity m) {
        return MochiUnlocks.pouchSlots(m.mochiLevel(), configCapacity());
    }

    static boolean slotEnabled(MochiEntity m, int slot) {
        return slot >= 0 && slot < capacity(m);
    }

    /**
     * Per-stack limit read from the stack's max-stack-size component, or 64 when the component is
     * absent.
     */
    static int maxStack(ItemStack s) {
        return s.getOrDefault(DataComponents.MAX_STACK_SIZE, 64);
    }

    /**
     * Counts occupied slots among the unlocked backpack slots only, turning each backpack index
     * into its container slot.
     */
    static int backpackUsed(MochiEntity m) {
        int n = 0;
        SimpleContainer inv = m.getMochiInventory();
        int end = m.unlockedBackpackSlots();
        for (int i = 0; i < end; i++) {
            if (!inv.getItem(MochiEntity.backpackSlot(i)).isEmpty()) n++;
        }
        return n;
    }

    /**
     * Moves up to amount items from source into the pouch and returns how many moved. A disabled
     * pouch returns 0 and leaves source untouched. Source is shrunk by the total only at the end.
     */
    static int stuff(MochiEntity m, ItemStack source, int amount) {
        int cap = capacity(m);
        if (cap <= 0) return 0;
        SimpleContainer inv = m.getMochiInventory();
        int srcMax = maxStack(source);
        int want = Math.min(amount, source.getCount());
        int stored = 0;
        // First pass tops up existing stacks with the same item and components. For example, 20
        // apples against a 60-apple slot with a limit of 64 move 4 here, and the remaining 16 go
        // to the next pass.
        for (int i = 0; i < cap && want > 0; i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty()) {
                int sMax = maxStack(s);
                if (ItemStack.isSameItemSameComponents(s, source) && s.getCount() < sMax) {
                    int move = Math.min(want, sMax - s.getCount());
                    s.grow(move);
                    want -= move;
                    stored += move;
                }
            }
        }
        // Second pass fills empty slots, each with a copy holding at most one max stack of the
        // source item.
        for (int i = 0; i < cap && want > 0; i++) {
            if (inv.getItem(i).isEmpty()) {
                int move = Math.min(want, srcMax);
                inv.setItem(i, source.copyWithCount(move));
                want -= move;
                stored += move;
            }
        }
        if (stored > 0) {
            source.shrink(stored);
            m.syncPouch();
        }
        return stored;
    }

    /**
     * Same two-pass fill as stuff, but over the unlocked backpack slots, and it always tries the
     * whole source stack. Nothing moves without a backpack, or for an empty or non-carryable
     * stack.
     */
    static int stuffBackpack(MochiEntity m, ItemStack source) {
        if (!m.hasBackpack() || source.isEmpty()) return 0;
        if (!MochiPorter.isCarryable(source)) return 0;
        SimpleContainer inv = m.getMochiInventory();
        int end = m.unlockedBackpackSlots();
        int want = source.getCount();
        int stored = 0;
        for (int i = 0; i < end && want > 0; i++) {
            ItemStack s = inv.getItem(MochiEntity.backpackSlot(i));
            if (!s.isEmpty()) {
                int sMax = maxStack(s);
                if (ItemStack.isSameItemSameComponents(s, source) && s.getCount() < sMax) {
                    int move = Math.min(want, sMax - s.getCount());
                    s.grow(move);
                    want -= move;
                    stored += move;
                }
            }
        }
        for (int i = 0; i < end && want > 0; i++) {
            if (inv.getItem(MochiEntity.backpackSlot(i)).isEmpty()) {
                int move = Math.min(want, maxStack(source));
                inv.setItem(MochiEntity.backpackSlot(i), source.copyWithCount(move));
                want -= move;
                stored += move;
            }
        }
        if (stored > 0) {
            source.shrink(stored);
            m.syncPouch();
        }
        return stored;
    }

    /**
     * Pushes the player's main inventory into the backpack and returns the number of items moved.
     * It returns -1 without a backpack, so callers can tell that case apart from nothing being
     * moved.
     */
    static int stashFromPlayer(MochiEntity m, Player p) {
        if (!m.hasBackpack()) return -1;
        net.minecraft.world.entity.player.Inventory inv = p.getInventory();
        int moved = 0;
        // Bounded by both sizes so the index stays inside the non-equipment part of the inventory.
        int n = Math.min(inv.getContainerSize(), inv.getNonEquipmentItems().size());
        for (int i = 0; i < n; i++) {
            // Hotbar slots are never stashed; only the rest of the main inventory is.
            if (net.minecraft.world.entity.player.Inventory.isHotbarSlot(i)) continue;
            ItemStack st = inv.getItem(i);
            if (st.isEmpty() || !isStashable(st)) continue;
            int took = stuffBackpack(m, st);
            moved += took;
            // stuffBackpack shrinks the stack in place, so an emptied stack is replaced with the
            // shared EMPTY constant.
            if (st.isEmpty()) inv.setItem(i, ItemStack.EMPTY);
        }
        return moved;
    }

    /**
     * Moves backpack items back into the player's inventory and returns the count moved, or -1
     * without a backpack.
     */
    static int unstashToPlayer(MochiEntity m, Player p) {
        if (!m.hasBackpack()) return -1;
        SimpleContainer inv = m.getMochiInventory();
        int moved = 0;
        // Walks every backpack slot, not only the unlocked ones, so items in locked slots are
        // returned too.
        for (int i = 0; i < MochiEntity.BACKPACK_TOTAL; i++) {
            int c = MochiEntity.backpackSlot(i);
            ItemStack st = inv.getItem(c);
            if (st.isEmpty()) continue;
            int before = st.getCount();
            // Inventory.add shrinks st by whatever fits, so the before/after difference is what
            // was actually taken when the player's inventory is nearly full.
            p.getInventory().add(st);
            moved += before - st.getCount();
            if (st.isEmpty()) inv.setItem(c, ItemStack.EMPTY);
        }
        if (moved > 0) m.syncPouch();
        return moved;
    }

    /**
     * The whistle, the carrier and the backpack item stay with the player even when they are
     * carryable.
     */
    private static boolean isStashable(ItemStack st) {
        if (!MochiPorter.isCarryable(st)) return false;
        return !st.is(ModItems.MOCHI_WHISTLE)
                && !st.is(ModItems.PET_CARRIER)
                && !st.is(ModItems.MOCHI_BACKPACK);
    }

    /**
     * Runs on the server only. It drops the contents of every backpack slot just above the mochi,
     * then drops the backpack item itself and clears the flag. Each dropped entity gets a copy
     * before its slot is cleared.
     */
    static void removeBackpack(MochiEntity m) {
        if (m.level().isClientSide() || !m.hasBackpack()) return;
        SimpleContainer inv = m.getMochiInventory();
        for (int i = 0; i < MochiEntity.BACKPACK_TOTAL; i++) {
            int c = MochiEntity.backpackSlot(i);
            ItemStack s = inv.getItem(c);
            if (!s.isEmpty()) {
                m.level().addFreshEntity(new ItemEntity(m.level(),
                        m.getX(), m.getY() + 0.3, m.getZ(), s.copy()));
                inv.setItem(c, ItemStack.EMPTY);
            }
        }
        m.level().addFreshEntity(new ItemEntity(m.level(),
                m.getX(), m.getY() + 0.4, m.getZ(), new ItemStack(ModItems.MOCHI_BACKPACK)));
        m.setBackpack(false);
        m.playSound(ModSounds.MOCHI_EAT, 0.6f, 0.8f);
    }

    /**
     * Pulls food from dropped item stacks within a one-block margin around the mochi into the
     * pouch, and stops as soon as the pouch is full.
     */
    static void absorbNearbyFood(MochiEntity m) {
        if (m.isCheekPouchFull()) return;
        for (ItemEntity ie : m.level().getEntitiesOfClass(ItemEntity.class,
                m.getBoundingBox().inflate(1.0D))) {
            if (!ie.isAlive()) continue;
            ItemStack st = ie.getItem();
            if (st.isEmpty() || !m.isFood(st)) continue;
            if (stuff(m, st, st.getCount()) > 0) {
                m.playSound(ModSounds.MOCHI_EAT, 0.6f, 1.2f);
                // stuff shrank the entity's own stack. An emptied entity is removed; otherwise the
                // shrunk stack is set back on it.
                if (st.isEmpty()) ie.discard();
                else ie.setItem(st);
            }
            if (m.isCheekPouchFull()) return;
        }
    }

    /**
     * Gives the owner one item from the first pouch slot that holds food. This happens only when
     * the owner is a player who needs food and is within 6 blocks, since 36 is the squared
     * distance.
     */
    static void autoFeedOwner(MochiEntity m) {
        if (!(m.getOwner() instanceof Player owner)) return;
        if (!owner.getFoodData().needsFood()) return;
        if (m.distanceToSqr(owner) > 36.0D) return;
        SimpleContainer inv = m.getMochiInventory();
        for (int i = 0; i < capacity(m); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) continue;
            FoodProperties food = s.get(DataComponents.FOOD);
            // Non-food items are skipped here, unlike in selfHeal.
            if (food == null) continue;
            owner.getFoodData().eat(food);
            s.shrink(1);
            if (s.isEmpty()) inv.setItem(i, ItemStack.EMPTY);
            m.syncPouch();
            m.triggerAnim("main", "bounce");
            m.playSound(ModSounds.MOCHI_EAT, 0.8f, 1.1f);
            MochiMood.add(m, MochiMood.FEED_OWNER);
            return;
        }
    }

    /**
     * When hurt, eats one item from the first non-empty pouch slot, food or not. With an empty
     * pouch it may beg instead.
     */
    static void selfHeal(MochiEntity m) {
        if (m.getHealth() >= m.getMaxHealth()) return;
        SimpleContainer inv = m.getMochiInventory();
        for (int i = 0; i < capacity(m); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) continue;
            FoodProperties food = s.get(DataComponents.FOOD);
            // Heals at least 2 before the mood multiplier: nutrition 6 gives 6, while nutrition 1
            // or a non-food item gives 2.
            float healAmt = food != null ? Math.max(2.0f, food.nutrition()) : 2.0f;
            // The copy is taken before shrinking so the crumb particles still know the item after
            // the last one is eaten.
            ItemStack crumb = s.copy();
            s.shrink(1);
            if (s.isEmpty()) inv.setItem(i, ItemStack.EMPTY);
            m.syncPouch();
            m.heal(healAmt * MochiMood.healMultiplier(m));
            m.triggerAnim("main", "eat");
            m.playSound(ModSounds.MOCHI_EAT, 0.8f, 1.1f);
            if (m.level() instanceof ServerLevel sl) {
                // Offset of 0.35 blocks along the facing direction taken from yaw, which places
                // the crumbs in front of the mochi at 62% of its height.
                double fx = -Math.sin(Math.toRadians(m.getYRot())) * 0.35;
                double fz = Math.cos(Math.toRadians(m.getYRot())) * 0.35;
                double mx = m.getX() + fx, my = m.getY() + m.getBbHeight() * 0.62, mz = m.getZ() + fz;
                sl.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
                        m.getX(), m.getY() + m.getBbHeight() * 0.7, m.getZ(), 3, 0.2, 0.2, 0.2, 0.0);
                sl.sendParticles(new net.minecraft.core.particles.ItemParticleOption(
                                net.minecraft.core.particles.ParticleTypes.ITEM, crumb.getItem()),
                        mx, my, mz, 8, 0.1, 0.08, 0.1, 0.04);
                sl.sendParticles(net.minecraft.core.particles.ParticleTypes.HAPPY_VILLAGER,
                        mx, my, mz, 4, 0.15, 0.1, 0.15, 0.02);
            }
            return;
        }
        // Reached only when no pouch slot held an item. Below 60% health, and with the chat
        // cooldown at zero, the mochi begs, resets the cooldown to 400 and sends one of
        // HUNGER_CRIES random messages.
        if (m.getHealth() < m.getMaxHealth() * 0.6f && m.hungerChatCd <= 0) {
            m.hungerChatCd = 400;
            m.setBegging(true);
            m.playSound(ModSounds.MOCHI_WARN, 0.7f, 1.6f);
            m.tellOwner(Component.translatable("mochipets.msg.hunger." + (1 + m.getRandom().nextInt(HUNGER_CRIES))));
            MochiMood.add(m, MochiMood.HUNGRY);
        }
    }
}
