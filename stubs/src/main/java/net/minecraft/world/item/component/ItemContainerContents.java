// Stand-in for Minecraft's net.minecraft.world.item.component.ItemContainerContents: the stacks inside a container item (shulker box, ...).
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public record ItemContainerContents(List<ItemStack> items) {
}
