// Stand-in for GeckoLib's SingletonGeoAnimatable: one animatable (an item) for many instances.
package software.bernie.geckolib.animatable;

import java.util.HashSet;
import java.util.Set;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
    Set<GeoAnimatable> SYNCED = new HashSet<>();

    /** Marks the animatable as one whose animations the server may trigger; the stand-in only records it. */
    static void registerSyncedAnimatable(GeoAnimatable animatable) { SYNCED.add(animatable); }
}
