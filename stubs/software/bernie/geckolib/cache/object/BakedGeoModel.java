// Stand-in for GeckoLib's BakedGeoModel: a model's bones. The geometry files are art and are not
// loaded, so a model holds the bones that have been asked for by name.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class BakedGeoModel {
    private final List<GeoBone> bones = new ArrayList<>();

    public List<GeoBone> topLevelBones() { return bones; }

    public Optional<GeoBone> getBone(String name) {
        return Optional.of(bones.stream().filter(b -> b.getName().equals(name)).findFirst().orElseGet(() -> {
            GeoBone bone = new GeoBone(name);
            bones.add(bone);
            return bone;
        }));
    }
}
