// Stand-in for the host: sends payloads to a player (not routed yet); the client sends to the server through its connection.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        throw new UnsupportedOperationException("stand-in: PacketDistributor.sendToPlayer");
    }
}
