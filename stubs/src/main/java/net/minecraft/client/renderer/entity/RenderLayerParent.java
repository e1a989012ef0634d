// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderLayerParent: a renderer that carries render layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

public interface RenderLayerParent<S extends EntityRenderState, M> {}
