// Stand-in for GeckoLib's com.geckolib.renderer.base.GeoRenderer: a renderer driven by a GeoModel.
package com.geckolib.renderer.base;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;

import net.minecraft.resources.Identifier;

public interface GeoRenderer<T extends GeoAnimatable, O, R extends GeoRenderState> {
    GeoModel<T> getGeoModel();

    default Identifier getTextureLocation(R renderState) { return getGeoModel().getTextureResource(renderState); }

    /** Put the animatable's data (DataTickets) into the render state; called once per frame after the vanilla fields are filled. */
    default void addRenderData(T animatable, O relatedObject, R renderState, float partialTick) {}
}
