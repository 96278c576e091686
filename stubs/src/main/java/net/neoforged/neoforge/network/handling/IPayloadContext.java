// Stand-in for the host: what a payload handler knows about the receiving side; queued work runs at once.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    default CompletableFuture<Void> enqueueWork(Runnable task) {
        // Runs at once, while NeoForge queues it.
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
