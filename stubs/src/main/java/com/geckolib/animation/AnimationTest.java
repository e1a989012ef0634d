// Stand-in for GeckoLib's AnimationTest: what a controller's state handler sees and sets for one frame.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;

public final class AnimationTest<T extends GeoAnimatable> {
    private final AnimationController<T> controller;
    private final boolean moving;

    AnimationTest(AnimationController<T> controller, boolean moving) {
        this.controller = controller;
        this.moving = moving;
    }

    public boolean isMoving() { return moving; }
    public void setControllerSpeed(float speed) { controller.setAnimationSpeed(speed); }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
