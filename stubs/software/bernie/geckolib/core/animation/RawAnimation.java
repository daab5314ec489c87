// Stand-in for GeckoLib's RawAnimation: the animation to play, by its name in the animation file.
package software.bernie.geckolib.core.animation;

public final class RawAnimation {
    private String name;

    private RawAnimation() { }

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenLoop(String name) {
        this.name = name;
        return this;
    }

    String name() { return name; }
}
