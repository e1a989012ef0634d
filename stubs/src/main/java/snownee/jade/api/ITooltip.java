// Stand-in for Jade's snownee.jade.api.ITooltip: the tooltip's lines.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface ITooltip {
    void add(Component line);
}
