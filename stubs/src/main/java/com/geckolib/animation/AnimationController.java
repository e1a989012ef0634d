// Stand-in for GeckoLib's com.geckolib.animation.AnimationController: runs its state handler each frame and keeps the chosen (or triggered) animation.
package com.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentAnimation, triggeredAnimation;
    private String triggeredName;
    private float animationSpeed = 1f;

    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.name = name; this.stateHandler = stateHandler;
    }

    public String getName() { return name; }
    public RawAnimation getCurrentRawAnimation() { return currentAnimation; }
    public float getAnimationSpeed() { return animationSpeed; }
    public void setAnimationSpeed(float speed) { animationSpeed = speed; }
    public void setAnimation(RawAnimation animation) { currentAnimation = animation; }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    /** Queues a registered triggerable animation; it plays on the controller's next frame instead of the handler's choice. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        triggeredName = animName;
        return true;
    }

    /** The name of the animation last triggered on this controller, or null. */
    public String getTriggeredAnimationName() { return triggeredName; }

    /** One frame: a pending triggered animation plays; otherwise the state handler picks (STOP clears it). */
    public void process(boolean moving) {
        if (triggeredAnimation != null) {
            currentAnimation = triggeredAnimation;
            triggeredAnimation = null;
            return;
        }
        if (stateHandler.handle(new AnimationTest<>(this, moving)) == PlayState.STOP) currentAnimation = null;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> state);
    }
}
