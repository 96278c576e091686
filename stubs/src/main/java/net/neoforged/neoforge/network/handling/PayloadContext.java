// Stand-in for the host: the plain IPayloadContext for a receiving player and direction.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public record PayloadContext(Player player, PacketFlow flow) implements IPayloadContext {
}
