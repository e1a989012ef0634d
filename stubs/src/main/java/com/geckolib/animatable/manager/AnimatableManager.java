// Stand-in for GeckoLib's com.geckolib.animatable.manager.AnimatableManager: the animatable's controllers by name.
package com.geckolib.animatable.manager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        List<AnimationController<? extends GeoAnimatable>> list = new ArrayList<>();
        animatable.registerControllers(new ControllerRegistrar(list));
        for (AnimationController<?> c : list) controllers.put(c.getName(), (AnimationController<T>) c);
    }

    public Map<String, AnimationController<T>> getAnimationControllers() { return controllers; }

    /** Triggers the named animation on the named controller, or on every controller that has it when the name is null. */
    public void tryTriggerAnimation(String controllerName, String animName) {
        for (AnimationController<T> c : controllers.values()) {
            if (controllerName == null || controllerName.equals(c.getName())) c.tryTriggerAnimation(animName);
        }
    }

    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        public ControllerRegistrar add(AnimationController<?> controller) {
            controllers.add(controller);
            return this;
        }
    }
}
