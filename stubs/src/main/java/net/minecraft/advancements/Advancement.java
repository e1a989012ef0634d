// Stand-in for Minecraft's net.minecraft.advancements.Advancement: its criteria (all must be met).
package net.minecraft.advancements;

import java.util.Map;

public record Advancement(Map<String, Criterion<?>> criteria) {
}
