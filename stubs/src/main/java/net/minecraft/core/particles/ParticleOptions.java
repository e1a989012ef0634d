// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: what a particle looks like.
package net.minecraft.core.particles;

/**
 * Declares no getType, unlike Minecraft's ParticleOptions.
 */
public interface ParticleOptions {}
