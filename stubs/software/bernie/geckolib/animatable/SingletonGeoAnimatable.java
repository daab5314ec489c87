// Stand-in for GeckoLib's SingletonGeoAnimatable: one animatable (an item) for many instances.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    /** Marks the animatable as one whose animations the server may trigger; the stand-in triggers none. */
    static void registerSyncedAnimatable(GeoAnimatable animatable) { }
}
