// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance: local difficulty handed to spawns (not modelled).
package net.minecraft.world;

public class DifficultyInstance {}
