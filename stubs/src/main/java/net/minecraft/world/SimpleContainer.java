// Stand-in for Minecraft's net.minecraft.world.SimpleContainer: a fixed list of stacks with add/remove helpers.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { this.size = size; items = NonNullList.withSize(size, ItemStack.EMPTY); }

    public NonNullList<ItemStack> getItems() { return items; }

    @Override public int getContainerSize() { return size; }
    public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < size ? items.get(slot) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack out = getItem(slot).split(count);
        if (!out.isEmpty()) setChanged();
        return out;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        if (s.isEmpty()) return ItemStack.EMPTY;
        items.set(slot, ItemStack.EMPTY);
        return s;
    }
    @Override public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        stack.setCount(Math.min(stack.getCount(), getMaxStackSize(stack)));
        setChanged();
    }
    /**
     * Does nothing here; Minecraft's SimpleContainer tells its registered listeners about each
     * change.
     */
    @Override public void setChanged() {}
    public void clearContent() { items.clear(); setChanged(); }

    /** Takes up to count items of that kind from the slots, last slot first. */
    public ItemStack removeItemType(Item item, int count) {
        ItemStack out = new ItemStack(item, 0);
        for (int i = size - 1; i >= 0 && out.getCount() < count; i--) {
            ItemStack s = getItem(i);
            if (s.is(item)) {
                ItemStack taken = s.split(count - out.getCount());
                out.grow(taken.getCount());
            }
        }
        if (!out.isEmpty()) setChanged();
        return out;
    }
}
