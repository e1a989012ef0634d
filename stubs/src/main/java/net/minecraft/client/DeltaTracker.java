// Stand-in for Minecraft's net.minecraft.client.DeltaTracker: the partial tick of the frame being drawn.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    /** Frames are drawn right after a tick, so the partial tick is 1. */
    DeltaTracker ONE = runsNormally -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
