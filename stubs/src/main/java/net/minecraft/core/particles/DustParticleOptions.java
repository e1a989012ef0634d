// Stand-in for Minecraft's net.minecraft.core.particles.DustParticleOptions: coloured dust.
package net.minecraft.core.particles;

/**
 * Scale is stored as given; Minecraft's clamps it.
 */
public record DustParticleOptions(int color, float scale) implements ParticleOptions {}
