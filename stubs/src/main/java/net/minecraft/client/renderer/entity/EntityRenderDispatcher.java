// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: finds each entity type's renderer and runs it.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;

@SuppressWarnings({"unchecked", "rawtypes"})
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    /** Where Fabric's EntityRendererRegistry puts the mods' renderer factories. */
    public void registerProvider(EntityType<?> type, EntityRendererProvider<?> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    /** The renderer of the entity's type, or null if it has none here (vanilla mobs other than players). */
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return (EntityRenderer<? super T, ?>) rendererFor(entity.getType());
    }

    private EntityRenderer<?, ?> rendererFor(EntityType<?> type) {
        EntityRenderer<?, ?> r = renderers.get(type);
        if (r != null) return r;
        EntityRendererProvider.Context context = new EntityRendererProvider.Context();
        EntityRendererProvider<?> provider = providers.get(type);
        // Minecraft builds a renderer for every vanilla entity type when resources reload. This
        // stub builds one lazily on first request, from a registered provider or, for players
        // only, an AvatarRenderer. Every other type gets null, and its entities are skipped when
        // drawn.
        r = provider != null ? provider.create(context) : type == EntityTypes.PLAYER ? new AvatarRenderer<>(context) : null;
        if (r == null) return null;
        renderers.put(type, r);
        // Fabric fires the render-layer registration callback when renderers are rebuilt on
        // resource reload. Here it fires once per type, when that type's renderer is first
        // created.
        if (r instanceof LivingEntityRenderer living) {
            LivingEntityRenderLayerRegistrationCallback.EVENT.invoker().registerRenderLayers(
                    (EntityType<? extends LivingEntity>) type, living, living::addLayer, context);
        }
        return r;
    }

    public <E extends Entity> EntityRenderState extractEntity(E entity, float partialTick) {
        EntityRenderer renderer = getRenderer(entity);
        return renderer == null ? null : renderer.createRenderState(entity, partialTick);
    }

    public <S extends EntityRenderState> void submit(S state, CameraRenderState camera, double x, double y, double z,
                                                     PoseStack pose, SubmitNodeCollector collector) {
        EntityRenderer renderer = rendererFor(state.entityType);
        if (renderer == null) return;
        pose.pushPose();
        pose.translate(x, y, z);
        renderer.submit(state, pose, collector, camera);
        pose.popPose();
    }
}
