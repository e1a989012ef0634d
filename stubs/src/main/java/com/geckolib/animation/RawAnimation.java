// Stand-in for GeckoLib's com.geckolib.animation.RawAnimation: a chain of named animation stages (played once or looped).
package com.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animName) {
        stages.add(animName);
        return this;
    }

    public RawAnimation thenLoop(String animName) {
        stages.add(animName + " (loop)");
        return this;
    }

    /** The stages in order, e.g. "dragon_takeoff > dragon_fly (loop)". */
    @Override
    public String toString() { return String.join(" > ", stages); }
}
