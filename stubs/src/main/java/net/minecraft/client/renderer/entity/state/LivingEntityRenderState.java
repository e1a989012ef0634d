// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.LivingEntityRenderState: a living entity's rotations and walk for one frame.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot, yRot, xRot, walkAnimationSpeed;
    public boolean isUpsideDown;
}
