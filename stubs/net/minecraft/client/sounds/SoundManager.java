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

    /** A sound at volume 0 is not started. */
    public void m_120367_(SoundInstance sound) {
        if (sound.getVolume() <= 0) return;
        playing.add(sound);
        started.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        if (playing.remove(sound)) stopped.add(sound);
    }

    public boolean m_120403_(SoundInstance sound) { return playing.contains(sound); }

    public List<SoundInstance> playing() { return List.copyOf(playing); }

    /** A tickable sound ticks and leaves once it reports stopped; any other sound ends after one tick. */
    public void tick() {
        for (SoundInstance s : List.copyOf(playing)) {
            if (s instanceof TickableSoundInstance t) t.m_7788_();
            if (!(s instanceof TickableSoundInstance t) || t.m_7801_()) m_120399_(s);
        }
    }
}
