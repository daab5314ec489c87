// Stand-in for GeckoLib's AnimationController: asks its handler each frame which animation to play
// and looks it up by name in the animatable's animation file (the mod's are blank placeholders: just
// the animations that its controllers name, empty); a name the file lacks plays nothing. No keyframes
// are read; the name of the animation playing is kept for reading.
package software.bernie.geckolib.core.animation;

import java.util.Set;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private Set<String> animations;
    public String currentAnimation;

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() { return name; }

    public void setAnimation(RawAnimation animation) {
        currentAnimation = animations.contains(animation.name()) ? animation.name() : null;
    }
    public void setAnimationSpeed(double speed) { }

    public void process(AnimationState<T> state, Set<String> animations) {
        this.animations = animations;
        state.withController(this);
        handler.handle(state);
    }
}
