// Stand-in for Mojang's RenderSystem: the render state calls the mod makes; nothing is drawn, so none is kept.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
    public static void enableDepthTest() { }
    public static void disableDepthTest() { }
    public static void setShader(Supplier<ShaderInstance> supplier) { }
    public static void setShaderFogStart(float start) { }
    public static void setShaderFogEnd(float end) { }
}
