// Stand-in for GeckoLib's com.geckolib.renderer.GeoEntityRenderer: runs the entity's animation controllers, fills the render state and records the model, texture, animations and layers it chose.
package com.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable, R extends EntityRenderState & GeoRenderState>
        extends EntityRenderer<T, R> implements GeoRenderer<T, Void, R> {
    /** What the controllers chose this frame (animation file and each controller's animation). */
    private static final DataTicket<String> ANIMATIONS = DataTicket.create("animations", String.class);

    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T, Void, R>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T, R> withRenderLayer(GeoRenderLayer<T, Void, R> layer) {
        renderLayers.add(layer);
        return this;
    }

    @Override
    public GeoModel<T> getGeoModel() { return model; }

    @SuppressWarnings("unchecked")
    @Override
    public R createRenderState() { return (R) new LivingEntityRenderState(); }

    @Override
    public void extractRenderState(T entity, R state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        if (entity instanceof LivingEntity living && state instanceof LivingEntityRenderState ls) {
            ls.bodyRot = living.yBodyRot;
            ls.yRot = living.getYHeadRot() - living.yBodyRot;
            ls.xRot = living.getXRot();
            ls.walkAnimationSpeed = living.walkAnimation.speed();
        }
        double dx = entity.getX() - entity.xOld, dz = entity.getZ() - entity.zOld;
        boolean moving = Math.sqrt(dx * dx + dz * dz) >= 0.015;
        StringBuilder anims = new StringBuilder("animations " + model.getAnimationResource(entity) + ":");
        for (AnimationController<T> c : entity.getAnimatableInstanceCache().<T>getManagerForId(entity.getId()).getAnimationControllers().values()) {
            c.process(moving);
            anims.append(' ').append(c.getName()).append('=').append(c.getCurrentRawAnimation() == null ? "-" : c.getCurrentRawAnimation());
            if (c.getAnimationSpeed() != 1f) anims.append(String.format(Locale.ROOT, " x%.2f", c.getAnimationSpeed()));
            if (c.getTriggeredAnimationName() != null) anims.append(" [last triggered ").append(c.getTriggeredAnimationName()).append(']');
            anims.append(';');
        }
        state.addGeckolibData(ANIMATIONS, anims.toString());
        addRenderData(entity, null, state, partialTick);
    }

    /**
     * Only writes a text line for the model, texture, pose offset and scale, animations and data,
     * then each layer's line, where GeckoLib's renderer draws the model.
     */
    @Override
    public void submit(R state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        Vector3f t = pose.last().pose().getTranslation(new Vector3f()), s = pose.last().pose().getScale(new Vector3f());
        collector.submitted.add(BuiltInRegistries.ENTITY_TYPE.getKey(state.entityType) + " #" + state.id + ": model " + model.getModelResource(state)
                + ", texture " + getTextureLocation(state)
                + String.format(Locale.ROOT, ", offset %.2f %.2f %.2f, scale %.2f", t.x, t.y, t.z, s.y));
        collector.submitted.add("  " + state.getGeckolibData(ANIMATIONS));
        Map<String, Object> data = new TreeMap<>();
        state.getDataMap().forEach((k, v) -> { if (k != ANIMATIONS) data.put(k.toString(), v); });
        collector.submitted.add("  data " + data);
        for (GeoRenderLayer<T, Void, R> layer : renderLayers) layer.submitRenderTask(state, pose, collector);
    }
}
