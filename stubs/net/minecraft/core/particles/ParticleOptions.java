// Stand-in for Minecraft's ParticleOptions: what a particle effect is made of. Nothing is drawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
