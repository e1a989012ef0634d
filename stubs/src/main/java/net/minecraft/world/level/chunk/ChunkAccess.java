// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess: a chunk; the whole level is always loaded here.
package net.minecraft.world.level.chunk;

public record ChunkAccess(int x, int z) {}
