// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.PathType: kinds of ground with their default path cost (-1 = never).
package net.minecraft.world.level.pathfinder;

public enum PathType {
    OPEN(0.0F), LAVA(-1.0F), FIRE(16.0F), FIRE_IN_NEIGHBOR(8.0F),
    DAMAGING(-1.0F), DAMAGING_IN_NEIGHBOR(8.0F), DAMAGE_CAUTIOUS(0.0F), POWDER_SNOW(-1.0F), ON_TOP_OF_POWDER_SNOW(0.0F),
    STICKY_HONEY(8.0F), UNPASSABLE_RAIL(-1.0F), TRAPDOOR(0.0F), ON_TOP_OF_TRAPDOOR(0.0F);

    private final float malus;

    PathType(float malus) { this.malus = malus; }

    public float getMalus() { return malus; }
}
