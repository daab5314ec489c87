// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, named by their field.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11675_ = of("f_11675_");
    public static final SoundEvent f_11748_ = of("f_11748_");
    public static final SoundEvent f_11778_ = of("f_11778_");
    public static final SoundEvent f_11871_ = of("f_11871_");
    public static final SoundEvent f_11909_ = of("f_11909_");
    public static final SoundEvent f_11942_ = of("f_11942_");
    public static final SoundEvent f_11970_ = of("f_11970_");
    public static final SoundEvent f_12011_ = of("f_12011_");
    public static final SoundEvent f_12012_ = of("f_12012_");
    public static final SoundEvent f_12018_ = of("f_12018_");
    public static final SoundEvent f_12019_ = of("f_12019_");
    public static final SoundEvent f_12032_ = of("f_12032_");
    public static final SoundEvent f_12055_ = of("f_12055_");
    public static final SoundEvent f_12056_ = of("f_12056_");
    public static final SoundEvent f_12058_ = of("f_12058_");
    public static final SoundEvent f_12068_ = of("f_12068_");
    public static final SoundEvent f_12088_ = of("f_12088_");
    public static final SoundEvent f_12090_ = of("f_12090_");
    public static final Holder.Reference<SoundEvent> f_12170_ = new Holder.Reference<>(of("f_12170_"));
    public static final Holder.Reference<SoundEvent> f_12209_ = new Holder.Reference<>(of("f_12209_"));
    public static final SoundEvent f_12317_ = of("f_12317_");
    public static final SoundEvent f_12374_ = of("f_12374_");
    public static final SoundEvent f_12389_ = of("f_12389_");
    public static final SoundEvent f_12392_ = of("f_12392_");
    public static final SoundEvent f_12442_ = of("f_12442_");
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(of("f_12490_"));
    public static final SoundEvent f_12512_ = of("f_12512_");
    public static final SoundEvent f_12523_ = of("f_12523_");
    public static final SoundEvent f_12524_ = of("f_12524_");

    /**
     * Each id is "minecraft:" plus the field name, not the sound id that Minecraft registers for
     * that field.
     */
    private static SoundEvent of(String name) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", name)); }
}
