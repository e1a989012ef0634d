// Stand-in for Jade's snownee.jade.api.EntityAccessor: the looked-at entity.
package snownee.jade.api;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityAccessor {
    Entity getEntity();
}
