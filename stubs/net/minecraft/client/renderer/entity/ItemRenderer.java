// Stand-in for Minecraft's ItemRenderer: draws nothing; records each stack it is asked to draw, and
// hands items with a custom renderer (their client extension) to that renderer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ItemRenderer {
    public record Rendered(ItemStack stack, ItemDisplayContext context, @Nullable BakedModel model) { }

    public final List<Rendered> rendered = new ArrayList<>();

    /**
     * Never hands the item to a custom renderer, though the game does so for models that ask for
     * one.
     */
    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack, MultiBufferSource buffers,
                          int packedLight, int packedOverlay, BakedModel model) {
        rendered.add(new Rendered(stack.m_41777_(), context, model));
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay, PoseStack poseStack,
                          MultiBufferSource buffers, @Nullable Level level, int seed) {
        rendered.add(new Rendered(stack.m_41777_(), context, null));
        // Uses the custom renderer whenever the extension has one, without the game's check of the
        // baked model.
        BlockEntityWithoutLevelRenderer custom = stack.m_41720_().getClientExtensions().getCustomRenderer();
        if (custom != null) custom.m_108829_(stack, context, poseStack, buffers, packedLight, packedOverlay);
    }
}
