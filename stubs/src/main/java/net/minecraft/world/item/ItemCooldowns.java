// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns: per-item use cooldowns (not counted: nothing asks).
package net.minecraft.world.item;

public class ItemCooldowns {
    public void addCooldown(ItemStack stack, int ticks) {}
}
