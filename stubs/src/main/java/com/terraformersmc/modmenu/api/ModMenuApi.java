// Stand-in for ModMenu's com.terraformersmc.modmenu.api.ModMenuApi: a mod's ModMenu entrypoint ("modmenu").
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() { return parent -> null; }
}
