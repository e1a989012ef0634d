// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0), PLANT = new MapColor(0x007C00);

    public final int col;

    private MapColor(int col) { this.col = col; }
}
