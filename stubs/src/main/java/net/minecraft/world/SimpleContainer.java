// Stand-in for Minecraft's net.minecraft.world.SimpleContainer: a fixed list of stacks with add/remove helpers.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { this.size = size; items = NonNullList.withSize(size, ItemStack.EMPTY); }

    public NonNullList<ItemStack> getItems() { return items; }

    @Override public int getContainerSize() { return size; }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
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
    @Override public void setChanged() {}
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void clearContent() { items.clear(); setChanged(); }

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

    /** Merges into matching stacks, then fills empty slots; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack rest = stack.copy();
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, rest)) {
                int n = Math.min(rest.getCount(), getMaxStackSize(s) - s.getCount());
                if (n > 0) { s.grow(n); rest.shrink(n); setChanged(); }
            }
        }
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            if (items.get(i).isEmpty()) setItem(i, rest.split(getMaxStackSize(rest)));
        }
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }
}
