// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType: the sounds of a block (the hit sound here).
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType WOOD = of("wood"), GRASS = of("grass"), STONE = of("stone"), WOOL = of("wool"),
            CROP = of("crop"), GRAVEL = of("gravel");

    private final SoundEvent hitSound;

    private SoundType(SoundEvent hitSound) { this.hitSound = hitSound; }

    private static SoundType of(String name) { return new SoundType(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + ".hit"))); }

    public SoundEvent getHitSound() { return hitSound; }
}
