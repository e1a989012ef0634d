// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 main slots, 4 armor, offhand, selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    private static final EquipmentSlot[] EQUIPMENT = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private final NonNullList<ItemStack> equipment = NonNullList.withSize(EQUIPMENT.length, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) { this.player = player; }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

    public NonNullList<ItemStack> getNonEquipmentItems() { return items; }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return items.get(selected); }

    ItemStack getEquipment(EquipmentSlot slot) {
        for (int i = 0; i < EQUIPMENT.length; i++) if (EQUIPMENT[i] == slot) return equipment.get(i);
        return slot == EquipmentSlot.MAINHAND ? getSelectedItem() : ItemStack.EMPTY;
    }

    void setEquipment(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) items.set(selected, stack);
        for (int i = 0; i < EQUIPMENT.length; i++) if (EQUIPMENT[i] == slot) equipment.set(i, stack);
    }

    /** Moves the stack into matching stacks, then into empty main slots; the given stack shrinks by what fits. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Minecraft first tops up the selected hotbar slot, then the offhand, before scanning main
        // slots; this stub scans main slots in order and never fills the offhand.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
                ItemStack s = items.get(i);
                if (pass == 0 && !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                    int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                    if (n > 0) { s.grow(n); stack.shrink(n); }
                } else if (pass == 1 && s.isEmpty()) {
                    int n = Math.min(stack.getCount(), stack.getMaxStackSize());
                    items.set(i, stack.copyWithCount(n));
                    stack.shrink(n);
                }
            }
        }
        return stack.isEmpty();
    }

    @Override public int getContainerSize() { return INVENTORY_SIZE + EQUIPMENT.length; }

    @Override public ItemStack getItem(int slot) {
        return slot < INVENTORY_SIZE ? items.get(slot) : equipment.get(slot - INVENTORY_SIZE);
    }

    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack s = getItem(slot);
        return s.isEmpty() || count <= 0 ? ItemStack.EMPTY : s.split(count);
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return s;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        if (slot < INVENTORY_SIZE) items.set(slot, stack);
        else equipment.set(slot - INVENTORY_SIZE, stack);
    }

    /**
     * Minecraft counts inventory changes here; this stub does nothing.
     */
    @Override public void setChanged() {}
}
