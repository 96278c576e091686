// Stand-in for the host: sends payloads to a player or to the server (not routed yet).
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        throw new UnsupportedOperationException("stand-in: PacketDistributor.sendToPlayer");
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        throw new UnsupportedOperationException("stand-in: PacketDistributor.sendToServer");
    }
}
