// Stand-in for GeckoLib's PlayState: whether a controller keeps playing.
package software.bernie.geckolib.core.object;

public enum PlayState { CONTINUE }
