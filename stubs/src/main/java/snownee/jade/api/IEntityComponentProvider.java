// Stand-in for Jade's snownee.jade.api.IEntityComponentProvider: adds lines to the tooltip of a looked-at entity.
package snownee.jade.api;

import net.minecraft.resources.Identifier;

import snownee.jade.api.config.IPluginConfig;

public interface IEntityComponentProvider {
    void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config);

    Identifier getUid();
}
