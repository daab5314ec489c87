// Stand-in for Minecraft's SoundManager: plays nothing. It keeps the sounds that are playing, ticks
// the tickable ones and drops those that stop or end, and records every sound started and stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    public final List<SoundInstance> started = new ArrayList<>();
    public final List<SoundInstance> stopped = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        playing.add(sound);
        started.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        if (playing.remove(sound)) stopped.add(sound);
    }

    public boolean m_120403_(SoundInstance sound) { return playing.contains(sound); }

    public List<SoundInstance> playing() { return List.copyOf(playing); }

    /** A tickable sound ticks and leaves once it reports stopped; a sound that does not loop ends after one tick. */
    public void tick() {
        for (SoundInstance s : List.copyOf(playing)) {
            if (s instanceof TickableSoundInstance t) t.m_7788_();
            boolean ended = s instanceof TickableSoundInstance t ? t.m_7801_()
                    : !(s instanceof net.minecraft.client.resources.sounds.AbstractSoundInstance a && a.isLooping());
            if (ended) m_120399_(s);
        }
    }
}
