// Stand-in for the host: sends payloads to a player's client through their registered codecs; the client sends to the server through its connection.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.StandInLauncher;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    // Each payload crosses to the client of that player (the one client here, when the player is the world's
    // server player) through its registered codec, and runs its handler there.
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        StandInLauncher.World world = StandInLauncher.world();
        // Other players get nothing here, while NeoForge sends to any connected player.
        if (player != world.serverPlayer()) {
            return;
        }
        List<CustomPacketPayload> all = new ArrayList<>(List.of(payload));
        all.addAll(List.of(payloads));
        for (CustomPacketPayload each : all) {
            StandInLauncher.deliver(each, PacketFlow.CLIENTBOUND, world.clientPlayer());
        }
    }
}
