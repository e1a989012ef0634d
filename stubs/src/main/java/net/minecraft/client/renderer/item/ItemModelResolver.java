// Stand-in for Minecraft's net.minecraft.client.renderer.item.ItemModelResolver: fills an item render state from a stack.
package net.minecraft.client.renderer.item;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Writes the item id and display context as text, not a model; the entity is ignored.
 */
public class ItemModelResolver {
    public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context, LivingEntity entity) {
        state.model = stack.isEmpty() ? null
                : BuiltInRegistries.ITEM.getKey(stack.getItem()) + " (" + context.name().toLowerCase(Locale.ROOT) + ")";
    }
}
