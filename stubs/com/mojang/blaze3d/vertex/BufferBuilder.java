// Stand-in for Mojang's BufferBuilder: takes vertices between begin and end; nothing reaches a GPU.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
    private boolean building;

    public record RenderedBuffer() { }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
    }

    /**
     * Position, colour and end-of-vertex calls are ignored, unlike Minecraft's builder, which
     * writes each vertex into its byte buffer.
     */
    @Override public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { return this; }
    @Override public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
    @Override public void m_5752_() { }

    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer();
    }
}
