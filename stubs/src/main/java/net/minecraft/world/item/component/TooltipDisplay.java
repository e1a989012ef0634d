// Stand-in for Minecraft's net.minecraft.world.item.component.TooltipDisplay: whether a stack's tooltip is shown.
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {}
