// Stand-in for Jade's snownee.jade.api.config.IPluginConfig: the players' Jade settings (none are read here).
package snownee.jade.api.config;

public interface IPluginConfig {
}
