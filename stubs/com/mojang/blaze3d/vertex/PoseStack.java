// Stand-in for Mojang's PoseStack: a stack of transformation matrices (JOML).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.push(new Pose(new Matrix4f())); }

    /**
     * Holds only the position matrix, unlike Minecraft's pose, which also keeps a normal matrix
     * that scaling and rotation update.
     */
    public record Pose(Matrix4f matrix) {
        public Matrix4f m_252922_() { return matrix; }
    }

    public void m_85836_() { poses.push(new Pose(new Matrix4f(poses.peek().matrix()))); }

    public void m_85849_() {
        if (poses.size() == 1) throw new IllegalStateException("Pose stack underflow");
        poses.pop();
    }

    public boolean clear() { return poses.size() == 1; }

    public Pose m_85850_() { return poses.peek(); }

    public void m_85837_(double x, double y, double z) { poses.peek().matrix().translate((float) x, (float) y, (float) z); }
    public void m_85841_(float x, float y, float z) { poses.peek().matrix().scale(x, y, z); }
    public void m_252781_(Quaternionf rotation) { poses.peek().matrix().rotate(rotation); }
}
