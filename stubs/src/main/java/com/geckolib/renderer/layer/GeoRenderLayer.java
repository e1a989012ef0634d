// Stand-in for GeckoLib's com.geckolib.renderer.layer.GeoRenderLayer: an extra pass drawn after a GeckoLib model.
package com.geckolib.renderer.layer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;

public abstract class GeoRenderLayer<T extends GeoAnimatable, O, R extends GeoRenderState> {
    /**
     * Ignores the renderer, which GeckoLib's layer keeps for its subclasses.
     */
    public GeoRenderLayer(GeoRenderer<T, O, R> renderer) {}

    public abstract void submitRenderTask(R renderState, PoseStack poseStack, SubmitNodeCollector renderTasks);
}
