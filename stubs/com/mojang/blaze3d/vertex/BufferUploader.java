// Stand-in for Mojang's BufferUploader: counts the buffers drawn.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static int drawn;

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { drawn++; }
}
