// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: slots, the carried stack, clicks and quick moves.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** The 27 main slots (rows from top) and, 58 pixels below their top, the 9 hotbar slots. */
    protected void addStandardInventorySlots(Container inventory, int left, int top) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, 9 + row * 9 + col, left + col * 18, top + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, left + col * 18, top + 58));
    }

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);

    /** PICKUP: button 0 picks up / places / merges / swaps the whole stack, button 1 half / one. QUICK_MOVE: quickMoveStack. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Any id outside the slot list is ignored in this stub, including Minecraft's click
        // outside the window, which drops the carried stack there.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            return;
        }
        ItemStack held = slot.getItem();
        if (held.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                int n = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried));
                slot.set(carried.split(n));
            }
        } else {
            if (carried.isEmpty()) {
                // Slot.mayPickup is not checked before a stack is taken in this stub, unlike
                // Minecraft.
                carried = slot.remove(button == 0 ? held.getCount() : (held.getCount() + 1) / 2);
                slot.setChanged();
            } else if (ItemStack.isSameItemSameComponents(held, carried)) {
                if (slot.mayPlace(carried)) {
                    int n = Math.min(Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - held.getCount()), carried.getCount());
                    if (n > 0) { held.grow(n); carried.shrink(n); slot.setChanged(); }
                }
            } else if (slot.mayPlace(carried) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                ItemStack old = held;
                slot.set(carried);
                carried = old;
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }

    /** Merges into matching stacks in [start, end), then into the first empty slot that accepts it. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack target = slot.getItem();
                if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    int n = Math.min(stack.getCount(), slot.getMaxStackSize(target) - target.getCount());
                    if (n > 0) { target.grow(n); stack.shrink(n); slot.setChanged(); moved = true; }
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.set(stack.split(slot.getMaxStackSize(stack)));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
