// Stand-in for Mojang's Axis: rotations about a unit axis (JOML quaternions).
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** Positive Y. */
    Axis f_252436_ = a -> new Quaternionf().rotationY(a);
    /** Positive X. */
    Axis f_252529_ = a -> new Quaternionf().rotationX(a);

    Quaternionf rotation(float radians);

    default Quaternionf m_252977_(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
