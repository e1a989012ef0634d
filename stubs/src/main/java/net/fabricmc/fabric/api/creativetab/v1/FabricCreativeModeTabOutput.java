// Stand-in for Fabric API's net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput: the stacks a tab shows, in order.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class FabricCreativeModeTabOutput implements CreativeModeTab.Output {
    private final List<ItemStack> stacks = new ArrayList<>();

    /**
     * Search-tab-only stacks land here too, unlike Fabric.
     */
    @Override public void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility) { stacks.add(stack); }

    public List<ItemStack> getDisplayStacks() { return stacks; }
}
