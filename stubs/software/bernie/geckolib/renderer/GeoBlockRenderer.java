// Stand-in for GeckoLib's GeoBlockRenderer: runs the animations, picks the texture, then walks the
// model's bones (skipping hidden ones) through the render layers. Nothing is drawn; the texture and
// the bones walked are kept for reading.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements GeoRenderer<T>, BlockEntityRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    public ResourceLocation lastTexture;
    public final List<String> renderedBones = new ArrayList<>();

    public GeoBlockRenderer(GeoModel<T> model) { this.model = model; }

    @Override public GeoModel<T> getGeoModel() { return model; }

    public GeoBlockRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
        return this;
    }

    public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    @Override
    public void m_6922_(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        renderedBones.clear();
        model.handleAnimations(animatable, animatable.m_58899_().hashCode(), partialTick);
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        lastTexture = getTextureLocation(animatable);
        RenderType renderType = RenderType.entityCutout(lastTexture);
        VertexConsumer buffer = buffers.getBuffer(renderType);
        poseStack.m_85836_();
        // Only the scale is applied here; GeckoLib's block renderer also centres the model in the
        // block and turns it to the block's facing.
        scaleModelForRender(1, 1, poseStack, animatable, baked, false, partialTick, packedLight, packedOverlay);
        actuallyRender(poseStack, animatable, baked, renderType, buffers, buffer, false, partialTick, packedLight, packedOverlay, 1, 1, 1, 1);
        poseStack.m_85849_();
    }

    public void scaleModelForRender(float widthScale, float heightScale, PoseStack poseStack, T animatable, BakedGeoModel model,
                                    boolean isReRender, float partialTick, int packedLight, int packedOverlay) {
        poseStack.m_85841_(widthScale, heightScale, widthScale);
    }

    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource buffers,
                               VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        for (GeoBone bone : List.copyOf(model.topLevelBones()))
            renderRecursively(poseStack, animatable, bone, renderType, buffers, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    public void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource buffers,
                                  VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                                  float red, float green, float blue, float alpha) {
        // A hidden bone gets no render layers here; in GeckoLib hiding a bone only skips its
        // cubes, and the layers still run for it.
        if (bone.isHidden()) return;
        renderedBones.add(bone.getName());
        // The layers see the pose as the whole model left it; GeckoLib pushes the pose and moves
        // it to each bone first.
        for (GeoRenderLayer<T> layer : renderLayers)
            layer.renderForBone(poseStack, animatable, bone, renderType, buffers, buffer, partialTick, packedLight, packedOverlay);
    }
}
