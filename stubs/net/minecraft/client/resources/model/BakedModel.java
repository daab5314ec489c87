// Stand-in for Minecraft's BakedModel: a loaded item or block model, known by its location.
package net.minecraft.client.resources.model;

public record BakedModel(ModelResourceLocation location) {
}
