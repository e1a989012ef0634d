/*
 * Gives ModMenu a factory that builds a MochiConfigScreen through its constructor, so the mod's
 * config screen opens from the mod list.
 */
package pro.raltania.mochipets.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import pro.raltania.mochipets.client.MochiConfigScreen;

/**
 * ModMenu integration: provides the mod's config screen.
 */
public final class MochiModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return MochiConfigScreen::new;
    }
}
