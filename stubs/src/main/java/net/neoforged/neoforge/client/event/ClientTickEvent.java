// Stand-in for the host: fired on the game bus around each client tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    protected ClientTickEvent() {
    }

    /**
     * NeoForge also defines Pre; this stub has only Post.
     */
    public static class Post extends ClientTickEvent {
        public Post() {
        }
    }
}
