// Stand-in for Minecraft's net.minecraft.world.entity.WalkAnimationState: limb swing speed and position from movement.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    public void update(float target, float factor, float scale) {
        speedOld = speed;
        speed += (target - speed) * factor;
        position += speed * scale;
    }

    public float speed() { return speed; }
    public float speed(float partialTick) { return speedOld + (speed - speedOld) * partialTick; }
    public float position() { return position; }
}
