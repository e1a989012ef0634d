/*
 * Registers the client side: key bindings, the two menu screens, the Mochi entity renderer, a
 * shoulder render layer and a receiver for the server's version message. Each piece is registered
 * once at client start, and the game then uses it when a menu opens, an entity renders or the
 * payload arrives.
 */
package pro.raltania.mochipets.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;

import pro.raltania.mochipets.MochiPets;
import pro.raltania.mochipets.MochiVersions;
import pro.raltania.mochipets.entity.client.MochiRenderer;
import pro.raltania.mochipets.entity.client.MochiShoulderLayer;
import pro.raltania.mochipets.network.MochiNetworking;
import pro.raltania.mochipets.registry.ModEntities;
import pro.raltania.mochipets.registry.ModMenus;

/** Client entrypoint: hotkeys, menu screens, the Mochi renderer, the shoulder layer and the server-version receiver. */
public final class MochiPetsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        MochiKeys.register();
        MenuScreens.register(ModMenus.MOCHI_MENU, MochiMenuScreen::new);
        MenuScreens.register(ModMenus.MOCHI_BAG_MENU, MochiBagScreen::new);
        EntityRendererRegistry.register(ModEntities.MOCHI, MochiRenderer::new);
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((type, renderer, helper, context) -> {
            // The layer is added only to avatar renderers; every other living-entity renderer is
            // left unchanged.
            if (renderer instanceof AvatarRenderer<?> avatar) helper.register(new MochiShoulderLayer(avatar));
        });
        // The server tells its version on join; a different one is noted in the log.
        ClientPlayNetworking.registerGlobalReceiver(MochiNetworking.ServerVersionPayload.TYPE, (payload, context) -> {
            // Versions are compared as exact strings, so any difference, including build suffixes,
            // leads only to a log warning; nothing else is done about the mismatch.
            if (!payload.version().equals(MochiVersions.modVersion())) {
                MochiPets.LOG.warn("[MochiPets] server runs {}, this client {}", payload.version(), MochiVersions.modVersion());
            }
        });
    }
}
