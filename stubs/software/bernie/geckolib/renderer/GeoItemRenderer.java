// Stand-in for GeckoLib's GeoItemRenderer: the custom renderer of an animated item. It runs the
// animations and picks the texture; nothing is drawn. The texture is kept for reading.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    public ResourceLocation lastTexture;

    public GeoItemRenderer(GeoModel<T> model) { this.model = model; }

    @Override public GeoModel<T> getGeoModel() { return model; }

    public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    @Override
    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        T animatable = (T) stack.m_41720_();
        // The instance id and partial tick are fixed at 0; GeckoLib reads the id from the stack's
        // tag and uses the frame's partial tick.
        model.handleAnimations(animatable, 0, 0);
        model.getBakedModel(model.getModelResource(animatable));
        lastTexture = getTextureLocation(animatable);
    }
}
