// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.AvatarRenderState: a player's render state.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends LivingEntityRenderState {
}
