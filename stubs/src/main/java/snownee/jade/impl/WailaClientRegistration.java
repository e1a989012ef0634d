// Stand-in for Jade's snownee.jade.impl.WailaClientRegistration: keeps the entity providers and builds the tooltip of a looked-at entity.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.config.IPluginConfig;

public class WailaClientRegistration implements IWailaClientRegistration {
    public static final WailaClientRegistration INSTANCE = new WailaClientRegistration();

    private record Entry(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {}
    private final List<Entry> entityProviders = new ArrayList<>();

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
        entityProviders.add(new Entry(provider, entityClass));
    }

    /** The lines every matching provider adds for the entity, in registration order (after Jade's own name line). */
    public List<Component> tooltip(Entity entity) {
        List<Component> lines = new ArrayList<>();
        lines.add(entity.getDisplayName());
        for (Entry e : entityProviders) {
            if (e.entityClass.isInstance(entity)) e.provider.appendTooltip(lines::add, () -> entity, new IPluginConfig() {});
        }
        return lines;
    }
}
