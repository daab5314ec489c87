// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod spawns, named by their field.
package net.minecraft.core.particles;

public class ParticleTypes {
    /**
     * Each type is a bare object named after its field, not a type registered under a Minecraft
     * id.
     */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("f_123744_");
    public static final SimpleParticleType f_123756_ = new SimpleParticleType("f_123756_");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("f_123762_");
    public static final SimpleParticleType f_123777_ = new SimpleParticleType("f_123777_");
    public static final SimpleParticleType f_123779_ = new SimpleParticleType("f_123779_");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("f_123797_");
    public static final SimpleParticleType f_175822_ = new SimpleParticleType("f_175822_");
    public static final SimpleParticleType f_175824_ = new SimpleParticleType("f_175824_");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("f_175830_");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("f_123794_");
}
