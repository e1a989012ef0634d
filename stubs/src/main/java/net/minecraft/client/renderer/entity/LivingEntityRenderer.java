// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer: a living entity's renderer with its render layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    /**
     * The model and shadow radius are ignored here; Minecraft keeps both on the renderer.
     */
    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
    }

    public final boolean addLayer(RenderLayer<S, M> layer) { return layers.add(layer); }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.bodyRot = entity.yBodyRot;
        state.yRot = entity.getYHeadRot() - entity.yBodyRot;
        state.xRot = entity.getXRot();
        state.walkAnimationSpeed = entity.walkAnimation.speed();
    }

    /** The model itself draws nothing here; each layer is submitted in order. */
    @Override
    public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // Every layer gets a fixed full-bright packed light here, where Minecraft passes the light
        // stored in the render state.
        for (RenderLayer<S, M> layer : layers) layer.submit(pose, collector, 0xF000F0, state, state.yRot, state.xRot);
    }
}
