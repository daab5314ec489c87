// Stand-in for Minecraft's SoundInstance: a sound playing (or to play) on the client.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    float getVolume();

    static RandomSource m_235150_() { return RandomSource.m_216327_(); }
}
