// Stand-in for Minecraft's net.minecraft.world.entity.WalkAnimationState: limb swing speed from movement.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    public void update(float target, float factor, float scale) {
        speed += (target - speed) * factor;
    }

    public float speed() { return speed; }
}
