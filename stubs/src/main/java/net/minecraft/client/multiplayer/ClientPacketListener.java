// Stand-in for the host: the client's connection, handing each payload it sends to the channel toward the server.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPacketListener {
    private final Consumer<CustomPacketPayload> toServer;

    public ClientPacketListener(Consumer<CustomPacketPayload> toServer) {
        this.toServer = toServer;
    }

    /**
     * The payload is passed straight on, with no encoding or network.
     */
    public void send(CustomPacketPayload payload) {
        toServer.accept(payload);
    }
}
