// Stand-in for GeckoLib's GeoModel: where an animatable's model, texture and animations are. As
// GeckoLib does, it reads each geo file (the bones) and animation file (the animations' names) from
// the classpath once, and fails on a missing one. The mod's files are blank placeholders: just the
// bones that its renderers look up and the animations that its controllers name, nothing to draw.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED = new HashMap<>();
    private static final Map<ResourceLocation, Set<String>> ANIMATIONS = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return BAKED.computeIfAbsent(location, l -> {
            List<GeoBone> bones = new ArrayList<>();
            for (JsonElement bone : read(l).getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject().getAsJsonArray("bones"))
                bones.add(new GeoBone(bone.getAsJsonObject().get("name").getAsString()));
            return new BakedGeoModel(bones);
        });
    }

    /** Runs each of the instance's controllers, as GeckoLib does before drawing a frame. */
    public void handleAnimations(T animatable, long instanceId, float partialTick) {
        Set<String> animations = ANIMATIONS.computeIfAbsent(getAnimationResource(animatable), l -> read(l).getAsJsonObject("animations").keySet());
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> c : manager.getAnimationControllers().values()) c.process(new AnimationState<>(), animations);
    }

    private static JsonObject read(ResourceLocation location) {
        String file = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(file);
        if (in == null) throw new IllegalStateException("GeckoLib file not found on the classpath: " + file);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
