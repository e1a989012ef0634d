// Stand-in for Jade's snownee.jade.api.IWailaPlugin: a mod's Jade plugin (the "jade" entrypoint).
package snownee.jade.api;

public interface IWailaPlugin {
    default void registerClient(IWailaClientRegistration registration) {}
}
