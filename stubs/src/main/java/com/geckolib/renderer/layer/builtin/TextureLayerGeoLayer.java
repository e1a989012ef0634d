// Stand-in for GeckoLib's com.geckolib.renderer.layer.builtin.TextureLayerGeoLayer: redraws the model with another texture (recorded).
package com.geckolib.renderer.layer.builtin;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.resources.Identifier;

public class TextureLayerGeoLayer<T extends GeoAnimatable, O, R extends GeoRenderState> extends GeoRenderLayer<T, O, R> {
    private final Identifier texture;

    public TextureLayerGeoLayer(GeoRenderer<T, O, R> renderer, Identifier texture) {
        super(renderer);
        this.texture = texture;
    }

    public Identifier getTextureResource(R renderState) { return texture; }

    @Override
    public void submitRenderTask(R renderState, PoseStack poseStack, SubmitNodeCollector renderTasks) {
        // Only records the texture name, where GeckoLib's layer renders the model again with that
        // texture.
        renderTasks.submitted.add("  layer " + getClass().getSimpleName() + ": texture " + getTextureResource(renderState));
    }
}
