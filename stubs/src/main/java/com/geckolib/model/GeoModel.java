// Stand-in for GeckoLib's com.geckolib.model.GeoModel: names the model, texture and animation files for a render state.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract Identifier getModelResource(GeoRenderState renderState);
    public abstract Identifier getTextureResource(GeoRenderState renderState);
    public abstract Identifier getAnimationResource(T animatable);
}
