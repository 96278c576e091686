// Stand-in for the host: the client setup moment; work queued here runs after the event is posted.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Unlike NeoForge's enqueueWork, this returns no CompletableFuture.
     */
    public synchronized void enqueueWork(Runnable task) {
        work.add(task);
    }

    // Runs the queued work in order, once.
    public void runEnqueuedWork() {
        List<Runnable> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(work);
            work.clear();
        }
        tasks.forEach(Runnable::run);
    }
}
