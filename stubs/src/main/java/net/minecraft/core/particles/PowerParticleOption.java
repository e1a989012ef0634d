// Stand-in for Minecraft's net.minecraft.core.particles.PowerParticleOption: particles with a power value.
package net.minecraft.core.particles;

public record PowerParticleOption(ParticleType<PowerParticleOption> getType, float power) implements ParticleOptions {
    public static PowerParticleOption create(ParticleType<PowerParticleOption> type, float power) { return new PowerParticleOption(type, power); }
}
