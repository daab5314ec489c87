// Stand-in for GeckoLib's GeoModel: where an animatable's model, texture and animations are, and
// the baked model (bones) for each model file.
package software.bernie.geckolib.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED = new HashMap<>();
    private BakedGeoModel current;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        current = BAKED.computeIfAbsent(location, l -> new BakedGeoModel());
        return current;
    }

    public Optional<GeoBone> getBone(String name) { return current == null ? Optional.empty() : current.getBone(name); }

    /** Runs each of the instance's controllers, as GeckoLib does before drawing a frame. */
    public void handleAnimations(T animatable, long instanceId, float partialTick) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> c : manager.getAnimationControllers().values()) c.process(new AnimationState<>());
    }
}
