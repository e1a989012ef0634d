// Stand-in for Minecraft's net.minecraft.world.ContainerHelper: saves and loads a stack list as "Items".
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    public static void saveAllItems(ValueOutput output, NonNullList<ItemStack> items) {
        ValueOutput.TypedOutputList<ItemStackWithSlot> list = output.list("Items", ItemStackWithSlot.CODEC);
        for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) list.add(new ItemStackWithSlot(i, items.get(i)));
        // Drops an empty list here; Minecraft's two-argument saveAllItems keeps an empty "Items"
        // list.
        if (list.isEmpty()) output.discard("Items");
    }

    public static void loadAllItems(ValueInput input, NonNullList<ItemStack> items) {
        for (ItemStackWithSlot s : input.listOrEmpty("Items", ItemStackWithSlot.CODEC)) {
            if (s.slot() < items.size()) items.set(s.slot(), s.stack());
        }
    }

    private ContainerHelper() {}
}
