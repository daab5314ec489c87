// Stand-in for Minecraft's ModelManager: hands out models by location; none are loaded from art.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public BakedModel m_119422_(ModelResourceLocation location) { return models.computeIfAbsent(location, BakedModel::new); }
}
