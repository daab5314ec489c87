// Stand-in for Forge's FMLClientSetupEvent: queued work runs when the loader finishes the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) { work.add(runnable); }

    /** Runs the queued work, as the loader does on the main thread after the parallel phase. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
