// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback: adds layers to living-entity renderers when they are built.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface LivingEntityRenderLayerRegistrationCallback {
    Event<LivingEntityRenderLayerRegistrationCallback> EVENT = new Event<>(ls -> (type, renderer, helper, context) ->
            ls.forEach(l -> l.registerRenderLayers(type, renderer, helper, context)));

    void registerRenderLayers(EntityType<? extends LivingEntity> entityType, LivingEntityRenderer<?, ?, ?> entityRenderer,
                              RegistrationHelper registrationHelper, EntityRendererProvider.Context context);

    @FunctionalInterface
    interface RegistrationHelper {
        <T extends LivingEntityRenderState> void register(RenderLayer<T, ?> renderLayer);
    }
}
