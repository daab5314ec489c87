// Stand-in for GeckoLib's RawAnimation: the animations to play, by name; no animation files are read.
package software.bernie.geckolib.core.animation;

public final class RawAnimation {
    private RawAnimation() { }

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenLoop(String name) { return this; }
}
