/*
 * Pairs an entity id with an item stack in a custom payload, writing the id as an int followed by
 * the stack.
 */
package com.solvafen.network

import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.Identifier
import net.minecraft.world.item.ItemStack

data class SyncWatchPacket(val entityId: Int, val item: ItemStack) : CustomPacketPayload {
    override fun type(): CustomPacketPayload.Type<SyncWatchPacket> = TYPE

    companion object {
        val TYPE = CustomPacketPayload.Type<SyncWatchPacket>(Identifier.fromNamespaceAndPath("digitalclock", "sync_watch"))

        val CODEC: StreamCodec<RegistryFriendlyByteBuf, SyncWatchPacket> = StreamCodec.of(
            { buf, packet ->
                buf.writeInt(packet.entityId)
                // The optional stack codec also accepts an empty stack, and it needs the registry
                // access that RegistryFriendlyByteBuf provides, which is why this codec uses that
                // buffer type.
                ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, packet.item)
            },
            { buf ->
                SyncWatchPacket(buf.readInt(), ItemStack.OPTIONAL_STREAM_CODEC.decode(buf))
            }
        )
    }
}
