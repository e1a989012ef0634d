/*
 * Builds the mochi's main menu. It holds pouch slots, spell-book slots and single equipment slots
 * for bow, quiver, pickaxe, sword, axe, light and totem, all placed from MochiMenuLayout, followed
 * by the player's inventory. As with the backpack menu, it is built either from a live entity or
 * from an entity id, with a blank SimpleContainer used when the id resolves to nothing. Each
 * equipment slot checks both the item type and an enabled flag on the mochi. Shift-click routes
 * player items by type to the matching slot. The MENU_* index constants depend on the exact order
 * of the addSlot calls in the constructor.
 */
package pro.raltania.mochipets.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import pro.raltania.mochipets.entity.MochiArcher;
import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.entity.MochiGear;
import pro.raltania.mochipets.entity.MochiLumber;
import pro.raltania.mochipets.entity.MochiMiner;
import pro.raltania.mochipets.entity.MochiWarrior;
import pro.raltania.mochipets.registry.ModMenus;

public class MochiMenu extends AbstractContainerMenu {

    private final Container inv;
    public final MochiEntity mochi;

    public static final int CARD_W = MochiMenuLayout.CARD_W;
    public static final int CARD_H = MochiMenuLayout.CARD_H;
    public static final int INV_X = MochiMenuLayout.INV_X;

    /**
     * These constants are menu slot indices, not container indices. They assume slots are added in
     * this order: pouch, spells, bow, quiver, tool, sword, axe, light, totem. Reordering the
     * addSlot calls would send shift-clicked items to the wrong slots.
     */
    private static final int MENU_POUCH_START = 0;
    private static final int MENU_POUCH_END = MENU_POUCH_START + MochiMenuLayout.POUCH_SLOTS;
    private static final int MENU_SPELL_START = MENU_POUCH_END;
    private static final int MENU_SPELL_END = MENU_SPELL_START + MochiMenuLayout.SPELL_SLOTS;
    private static final int MENU_BOW_SLOT = MENU_SPELL_END;
    private static final int MENU_QUIVER_SLOT = MENU_BOW_SLOT + 1;
    private static final int MENU_TOOL_SLOT = MENU_QUIVER_SLOT + 1;
    private static final int MENU_SWORD_SLOT = MENU_TOOL_SLOT + 1;
    private static final int MENU_AXE_SLOT = MENU_SWORD_SLOT + 1;
    private static final int MENU_LIGHT_SLOT = MENU_AXE_SLOT + 1;
    private static final int MENU_TOTEM_SLOT = MENU_LIGHT_SLOT + 1;
    /**
     * This is the index of the first player slot, equal to POUCH_SLOTS + SPELL_SLOTS + 7.
     */
    private static final int MENU_MOCHI_END = MENU_TOTEM_SLOT + 1;

    public MochiMenu(int syncId, Inventory playerInv, MochiEntity mochi) {
        this(syncId, playerInv, mochi, mochi.getMochiInventory());
    }

    public MochiMenu(int syncId, Inventory playerInv, int entityId) {
        this(syncId, playerInv,
                resolveMochi(playerInv, entityId), resolveInv(playerInv, entityId));
    }

    private MochiMenu(int syncId, Inventory playerInv, MochiEntity mochi, Container inv) {
        super(ModMenus.MOCHI_MENU, syncId);
        this.mochi = mochi;
        this.inv = inv;

        // Pouch slot i uses container index i directly. Spell slots, by contrast, are offset by
        // SPELL_SLOT_START.
        for (int i = 0; i < MochiMenuLayout.POUCH_SLOTS; i++) {
            // The anonymous slot needs an effectively final copy of the pouch index.
            final int slot = i;
            addSlot(new Slot(inv, i, MochiMenuLayout.POUCH_X + i * MochiMenuLayout.SLOT,
                    MochiMenuLayout.POUCH_Y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Only the mochi's enabled flag is checked here, not the item type.
                    // Shift-click, however, only sends food into the pouch.
                    return mochi != null && mochi.pouchSlotEnabled(slot);
                }
            });
        }
        // Each spell slot accepts only a spell book and holds at most one.
        for (int i = 0; i < MochiMenuLayout.SPELL_SLOTS; i++) {
            addSlot(new Slot(inv, MochiEntity.SPELL_SLOT_START + i,
                    MochiMenuLayout.SPELL_X + i * MochiMenuLayout.SLOT,
                    MochiMenuLayout.SPELL_Y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return MochiEntity.isSpellBook(stack);
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }
        // The bow slot and the quiver slot share the bowSlotEnabled flag.
        addSlot(new Slot(inv, MochiEntity.BOW_SLOT, MochiMenuLayout.BOW_X, MochiMenuLayout.BOW_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return MochiArcher.isBow(stack) && mochi != null && mochi.bowSlotEnabled();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        // The quiver does not override getMaxStackSize, so arrows stack normally.
        addSlot(new Slot(inv, MochiEntity.QUIVER_SLOT,
                MochiMenuLayout.QUIVER_X, MochiMenuLayout.QUIVER_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return MochiArcher.isArrow(stack) && mochi != null && mochi.bowSlotEnabled();
            }
        });
        addSlot(new Slot(inv, MochiEntity.TOOL_SLOT,
                MochiMenuLayout.TOOL_X, MochiMenuLayout.TOOL_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return MochiMiner.isPickaxe(stack) && mochi != null && mochi.toolSlotEnabled();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        addSlot(new Slot(inv, MochiEntity.SWORD_SLOT,
                MochiMenuLayout.SWORD_X, MochiMenuLayout.SWORD_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return MochiWarrior.isSword(stack) && mochi != null && mochi.swordSlotEnabled();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        addSlot(new Slot(inv, MochiEntity.AXE_SLOT,
                MochiMenuLayout.AXE_X, MochiMenuLayout.AXE_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return MochiLumber.isAxe(stack) && mochi != null && mochi.axeSlotEnabled();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        // Like the quiver, the light slot keeps the default stack size.
        addSlot(new Slot(inv, MochiEntity.LIGHT_SLOT,
                MochiMenuLayout.LIGHT_X, MochiMenuLayout.LIGHT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return MochiGear.isTorch(stack) && mochi != null && mochi.lightSlotEnabled();
            }
        });
        addSlot(new Slot(inv, MochiEntity.TOTEM_SLOT,
                MochiMenuLayout.TOTEM_X, MochiMenuLayout.TOTEM_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return MochiGear.isTotem(stack) && mochi != null && mochi.totemSlotEnabled();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });

        // Player slots are added last, so they occupy the indices from MENU_MOCHI_END up to
        // slots.size().
        addStandardInventorySlots(playerInv, MochiMenuLayout.INV_X, MochiMenuLayout.INV_Y);
    }

    /**
     * Reads the bow through the menu slot, so it works on both constructor paths.
     */
    public ItemStack bowStack() {
        return slots.get(MENU_BOW_SLOT).getItem();
    }

    public int arrowCount() {
        // Uses the arrow count the mochi keeps synced, or 0 when no mochi was resolved.
        return mochi == null ? 0 : mochi.arrowsSynced();
    }

    private static MochiEntity resolveMochi(Inventory playerInv, int entityId) {
        return playerInv.player.level().getEntity(entityId) instanceof MochiEntity m ? m : null;
    }

    private static Container resolveInv(Inventory playerInv, int entityId) {
        return playerInv.player.level().getEntity(entityId) instanceof MochiEntity m
                ? m.getMochiInventory() : new SimpleContainer(MochiEntity.INV_SIZE);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            result = stack.copy();
            // invEnd marks the end of the player slot range.
            int invEnd = slots.size();

            // Items from any mochi slot go back to the player inventory, filled from the last slot
            // backwards.
            if (index < MENU_MOCHI_END) {
                if (!moveItemStackTo(stack, MENU_MOCHI_END, invEnd, true)) return ItemStack.EMPTY;
            } else if (MochiLumber.isAxe(stack)) {
                if (!moveItemStackTo(stack, MENU_AXE_SLOT, MENU_AXE_SLOT + 1, false)) return ItemStack.EMPTY;
            } else if (MochiGear.isTorch(stack)) {
                if (!moveItemStackTo(stack, MENU_LIGHT_SLOT, MENU_LIGHT_SLOT + 1, false)) return ItemStack.EMPTY;
            } else if (MochiGear.isTotem(stack)) {
                if (!moveItemStackTo(stack, MENU_TOTEM_SLOT, MENU_TOTEM_SLOT + 1, false)) return ItemStack.EMPTY;
            } else if (MochiWarrior.isSword(stack)) {
                if (!moveItemStackTo(stack, MENU_SWORD_SLOT, MENU_SWORD_SLOT + 1, false)) return ItemStack.EMPTY;
            } else if (MochiMiner.isPickaxe(stack)) {
                if (!moveItemStackTo(stack, MENU_TOOL_SLOT, MENU_TOOL_SLOT + 1, false)) return ItemStack.EMPTY;
            } else if (MochiArcher.isBow(stack)) {
                if (!moveItemStackTo(stack, MENU_BOW_SLOT, MENU_BOW_SLOT + 1, false)) return ItemStack.EMPTY;
            } else if (MochiArcher.isArrow(stack)) {
                if (!moveItemStackTo(stack, MENU_QUIVER_SLOT, MENU_QUIVER_SLOT + 1, false)) return ItemStack.EMPTY;
            } else if (MochiEntity.isSpellBook(stack)) {
                if (!moveItemStackTo(stack, MENU_SPELL_START, MENU_SPELL_END, false)) return ItemStack.EMPTY;
            } else {
                // Items matching none of the types go to the pouch only if the mochi treats them
                // as food. A null mochi blocks the move.
                boolean moved = mochi != null && mochi.isFood(stack)
                        && moveItemStackTo(stack, MENU_POUCH_START, MENU_POUCH_END, false);
                // Returning EMPTY reports that nothing moved, which ends the shift-click.
                if (!moved) return ItemStack.EMPTY;
            }
            // An emptied source slot is cleared. A partly moved stack only marks the slot changed.
            if (stack.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the same rule as the backpack menu: no resolved mochi keeps it open. Otherwise the
        // mochi must be alive, owned by the player and within 10 blocks.
        return mochi == null
                || (mochi.isAlive() && mochi.isOwnedBy(player)
                && mochi.distanceToSqr(player) < 100.0);
    }
}
