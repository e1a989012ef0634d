/*
 * Builds the container menu for a mochi's backpack: a 9 by 6 grid of slots backed by the mochi's
 * inventory, followed by the player's standard inventory slots. One constructor takes a live
 * entity. The other looks up an entity id in the player's level and falls back to an empty
 * SimpleContainer when the id does not resolve to a MochiEntity. Both placing items into the grid
 * and shift-clicking into it are limited by the mochi's count of unlocked backpack slots.
 */
package pro.raltania.mochipets.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import pro.raltania.mochipets.entity.MochiEntity;
import pro.raltania.mochipets.registry.ModMenus;

public class MochiBagMenu extends AbstractContainerMenu {

    public static final int COLS = 9;
    public static final int ROWS = 6;
    public static final int GRID_X = 8;
    public static final int GRID_Y = 18;
    public static final int PLAYER_INV_Y = 139;
    public static final int CARD_W = 176;
    public static final int CARD_H = 223;

    public final MochiEntity mochi;
    /**
     * Menu indices 0 to 53 are the grid, so the player's inventory slots start at index 54.
     */
    private static final int BAG_END = ROWS * COLS;

    public MochiBagMenu(int syncId, Inventory playerInv, MochiEntity mochi) {
        this(syncId, playerInv, mochi, mochi.getMochiInventory());
    }

    public MochiBagMenu(int syncId, Inventory playerInv, int entityId) {
        // Resolves the id twice, once for the mochi and once for its container. If the id resolves
        // to nothing, mochi is null and the grid sits on a blank container of INV_SIZE, so the
        // slots still have something to read.
        this(syncId, playerInv, resolve(playerInv, entityId), resolveInv(playerInv, entityId));
    }

    private MochiBagMenu(int syncId, Inventory playerInv, MochiEntity mochi, Container inv) {
        super(ModMenus.MOCHI_BAG_MENU, syncId);
        this.mochi = mochi;

        // Grid index i maps to container index MochiEntity.backpackSlot(i). For example, i = 10 is
        // column 1, row 1, which places it at x 26, y 36.
        for (int i = 0; i < BAG_END; i++) {
            // The anonymous slot needs an effectively final copy of the grid index.
            final int logical = i;
            addSlot(new Slot(inv, MochiEntity.backpackSlot(i),
                    GRID_X + (i % COLS) * 18, GRID_Y + (i / COLS) * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // With 18 unlocked slots, grid index 17 accepts items and index 18 refuses
                    // them.
                    return mochi != null && mochi.hasBackpack()
                            && logical < mochi.unlockedBackpackSlots();
                }
            });
        }

        addStandardInventorySlots(playerInv, GRID_X, PLAYER_INV_Y);
    }

    private static MochiEntity resolve(Inventory playerInv, int entityId) {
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
            if (index < BAG_END) {
                // Items leaving the bag go to the player slots, filled from the last slot
                // backwards.
                if (!moveItemStackTo(stack, BAG_END, slots.size(), true)) return ItemStack.EMPTY;
            } else {
                // The unlocked count is clamped to the 54 grid slots. With a null mochi or zero
                // unlocked slots, nothing moves in.
                int unlocked = mochi == null ? 0 : Math.min(BAG_END, mochi.unlockedBackpackSlots());
                if (unlocked <= 0 || !moveItemStackTo(stack, 0, unlocked, false)) return ItemStack.EMPTY;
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
        // A menu with no resolved mochi stays open. Otherwise the mochi must be alive, owned by
        // the player and closer than 10 blocks, since 10 squared is 100.
        return mochi == null
                || (mochi.isAlive() && mochi.isOwnedBy(player)
                && mochi.distanceToSqr(player) < 100.0);
    }
}
