// Stand-in for Jade's snownee.jade.api.IWailaClientRegistration: where a plugin registers its tooltip providers.
package snownee.jade.api;

import net.minecraft.world.entity.Entity;

public interface IWailaClientRegistration {
    void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass);
}
