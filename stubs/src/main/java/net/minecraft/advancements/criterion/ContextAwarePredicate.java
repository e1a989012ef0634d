// Stand-in for Minecraft's net.minecraft.advancements.criterion.ContextAwarePredicate: conditions on the player (none are checked here).
package net.minecraft.advancements.criterion;

public class ContextAwarePredicate {
}
