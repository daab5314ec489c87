// Stand-in for Minecraft's SoundType: the sounds of a kind of block.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("stone");
    public static final SoundType f_56743_ = new SoundType("metal");
    public static final SoundType f_56745_ = new SoundType("wool");
    public static final SoundType f_154663_ = new SoundType("copper");
    public static final SoundType f_56725_ = new SoundType("anvil");
    public static final SoundType f_56728_ = new SoundType("chain");
    public static final SoundType f_56749_ = new SoundType("netherite_block");
    public static final SoundType WOOD = new SoundType("wood");

    /**
     * Keeps only the hit sound; Minecraft's also holds break, step, place and fall sounds.
     */
    private final SoundEvent hitSound;

    private SoundType(String name) {
        this.hitSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + ".hit"));
    }

    public SoundEvent m_56778_() { return hitSound; }
}
