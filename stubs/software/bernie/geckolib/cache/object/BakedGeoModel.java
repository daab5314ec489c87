// Stand-in for GeckoLib's BakedGeoModel: a model's bones, as GeoModel reads them from its geo file
// (the mod's geo files are blank placeholders holding just the bones that its code names).
package software.bernie.geckolib.cache.object;

import java.util.List;

public class BakedGeoModel {
    private final List<GeoBone> bones;

    public BakedGeoModel(List<GeoBone> bones) { this.bones = bones; }

    public List<GeoBone> topLevelBones() { return bones; }
}
