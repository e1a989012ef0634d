// Stand-in for Minecraft's net.minecraft.server.Bootstrap: loads the vanilla content holders so the registries hold their entries.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {
    private static boolean done;

    /** Call once before mods initialise, as the game's main does. */
    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        for (Class<?> c : List.of(DataComponents.class, Attributes.class, MobEffects.class, SoundEvents.class, Fluids.class,
                Blocks.class, Items.class, EntityTypes.class)) {
            try {
                Class.forName(c.getName(), true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Bootstrap() {}
}
