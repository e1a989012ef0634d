// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns: per-item use cooldowns counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tickCount;

    public void addCooldown(ItemStack stack, int ticks) { ends.put(stack.getItem(), tickCount + ticks); }
    public boolean isOnCooldown(ItemStack stack) { return ends.getOrDefault(stack.getItem(), 0) > tickCount; }
    public void tick() {
        tickCount++;
        ends.values().removeIf(end -> end <= tickCount);
    }
}
