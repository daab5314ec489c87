// Stand-in for GeckoLib's AnimationController: asks its handler each frame which animation to play
// and keeps the answer; no keyframes are read.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

import org.jetbrains.annotations.Nullable;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final int transitionTicks;
    private final AnimationStateHandler<T> handler;
    @Nullable private RawAnimation current;
    private double speed = 1.0;
    private boolean stopped = true;

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    public String getName() { return name; }
    public int getTransitionTicks() { return transitionTicks; }
    @Nullable public RawAnimation getCurrentRawAnimation() { return current; }
    public double getAnimationSpeed() { return speed; }
    public boolean isStopped() { return stopped; }

    public void setAnimation(RawAnimation animation) { this.current = animation; }
    public void setAnimationSpeed(double speed) { this.speed = speed; }

    public void process(AnimationState<T> state) {
        state.withController(this);
        stopped = handler.handle(state) == PlayState.STOP;
    }

    public T getAnimatable() { return animatable; }
}
