// Stand-in for GeckoLib's BlockAndItemGeoLayer: draws an item or block at the bones that name one.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public BlockAndItemGeoLayer(GeoRenderer<T> renderer) { super(renderer); }

    @Nullable protected ItemStack getStackForBone(GeoBone bone, T animatable) { return null; }
    @Nullable protected BlockState getBlockForBone(GeoBone bone, T animatable) { return null; }
    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) { return ItemDisplayContext.NONE; }

    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, T animatable, MultiBufferSource buffers,
                                      float partialTick, int packedLight, int packedOverlay) {
        Minecraft.m_91087_().m_91291_().m_269128_(stack, getTransformTypeForStack(bone, stack, animatable), packedLight, packedOverlay,
                poseStack, buffers, animatable instanceof BlockEntity be ? be.m_58904_() : null, 0);
    }

    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource buffers,
                              VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        ItemStack stack = getStackForBone(bone, animatable);
        // The block is asked for but never drawn, whereas GeckoLib also draws a block state that a
        // bone names.
        getBlockForBone(bone, animatable);
        if (stack == null || stack.m_41619_()) return;
        // There is no move to the bone's position, whereas GeckoLib translates and rotates the
        // pose to the bone before drawing.
        poseStack.m_85836_();
        renderStackForBone(poseStack, bone, stack, animatable, buffers, partialTick, packedLight, packedOverlay);
        poseStack.m_85849_();
    }
}
