/*
 * Serves as the mod's entry point: its constructor wires the content registries and client setup
 * onto the mod event bus, then registers two network payloads. ClockUpdatePacket carries edited
 * ClockData from a client to the server, which writes it either into a wrist watch stack's custom
 * data or into a reachable clock block entity. SyncWatchPacket goes the other way, copying a
 * player's worn watch slot to that player's client. Listeners on the game event bus send this sync
 * whenever a server player logs in, changes dimension or joins a level.
 */
package com.solvafen

import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.client.DigitalClockModClient
import com.solvafen.inventory.WatchAccess
import com.solvafen.item.WristWatchItem
import com.solvafen.network.ClockUpdatePacket
import com.solvafen.network.SyncWatchPacket
import com.solvafen.registry.ModBlockEntities
import com.solvafen.registry.ModBlocks
import com.solvafen.registry.ModCreativeTab
import com.solvafen.registry.ModItems
import com.solvafen.registry.ModSounds
import com.solvafen.worldgen.ModWorldGen
import net.minecraft.client.Minecraft
import net.minecraft.core.BlockPos
import net.minecraft.core.component.DataComponents
import net.minecraft.nbt.CompoundTag
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.level.block.Block
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.network.PacketDistributor
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.network.handling.IPayloadContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Mod("digitalclock")
class DigitalClockMod(modBus: IEventBus) {

    companion object {
        const val MOD_ID = "digitalclock"
        private val logger: Logger = LoggerFactory.getLogger(MOD_ID)
    }

    init {
        logger.info("Digital Clock Mod initializing...")

        ModSounds.register(modBus)
        ModBlocks.register(modBus)
        ModItems.register(modBus)
        ModBlockEntities.register(modBus)
        ModCreativeTab.register(modBus)
        ModWorldGen.register(modBus)

        DigitalClockModClient.init(modBus)

        modBus.addListener<RegisterPayloadHandlersEvent> { event ->
            val registrar = event.registrar("1")
            registrar.playToServer(ClockUpdatePacket.TYPE, ClockUpdatePacket.CODEC) { pkt, ctx: IPayloadContext ->
                ctx.enqueueWork {
                    val player = ctx.player()
                    // The cast fails only for a non-server level, and the packet is then dropped.
                    val level = player.level() as? ServerLevel ?: return@enqueueWork
                    // A zero position targets the player's wrist watch instead of a placed clock
                    if (pkt.pos == BlockPos.ZERO) {
                        // Lookup order is main hand, then offhand, as the client picks the watch
                        // it edits, then the worn watch slot, then the first watch anywhere in the
                        // inventory; if none is found the packet is ignored.
                        val found = player.mainHandItem.takeIf { it.item is WristWatchItem }
                            ?: player.offhandItem.takeIf { it.item is WristWatchItem }
                            ?: (player as? WatchAccess)?.let {
                            // Slot 0 of watchSlot holds the worn watch, the same slot that
                            // sendWatchSync reads.
                            it.watchSlot.getItem(0)
                        }?.takeIf { !it.isEmpty && it.item is WristWatchItem }
                            ?: (0 until player.inventory.containerSize)
                                .map { player.inventory.getItem(it) }
                                .firstOrNull { it.item is WristWatchItem }
                        // The whole ClockData is written into the stack's custom data, replacing
                        // what was there before. This branch has no reach check, since the watch
                        // is on the player.
                        found?.let { stack ->
                            val tag = CompoundTag()
                            pkt.data.save(tag)
                            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag))
                        }
                        return@enqueueWork
                    }
                    // This rejects positions outside the player's block interaction range, with
                    // 4.0 passed as an extra margin.
                    if (!player.canInteractWithBlock(pkt.pos, 4.0)) return@enqueueWork
                    // A position without a clock block entity drops the packet silently.
                    val be = level.getBlockEntity(pkt.pos) as? DigitalClockBlockEntity ?: return@enqueueWork
                    // Going through a fresh tag copies the values into the existing clockData
                    // object rather than keeping a reference to the packet's data.
                    val tag = CompoundTag()
                    pkt.data.save(tag)
                    be.clockData.load(tag)
                    // setChanged marks the block entity dirty so the edit is saved with the chunk.
                    be.setChanged()
                    val state = be.blockState
                    // UPDATE_ALL notifies neighbours and sends the block to clients, so nearby
                    // players see the new clock data.
                    level.sendBlockUpdated(pkt.pos, state, state, Block.UPDATE_ALL)
                }
            }
            registrar.playToClient(SyncWatchPacket.TYPE, SyncWatchPacket.CODEC) { pkt, ctx: IPayloadContext ->
                ctx.enqueueWork {
                    // With no client world loaded yet, the sync is discarded.
                    val level = Minecraft.getInstance().level ?: return@enqueueWork
                    // entityId is the network id the server sent, and an entity not loaded on this
                    // client fails the WatchAccess check.
                    val entity = level.getEntity(pkt.entityId)
                    if (entity is WatchAccess) {
                        entity.watchSlot.setItem(0, pkt.item)
                    }
                }
            }
        }

        // The slot is sent even when it holds an empty stack, so the client slot gets cleared to
        // match. Only the owning player receives the packet.
        fun sendWatchSync(player: ServerPlayer) {
            val watchAccess = player as? WatchAccess ?: return
            val watchItem = watchAccess.watchSlot.getItem(0)
            val pkt = SyncWatchPacket(player.id, watchItem)
            PacketDistributor.sendToPlayer(player, pkt)
        }

        NeoForge.EVENT_BUS.addListener<PlayerEvent.PlayerLoggedInEvent> { event ->
            val player = event.entity as? ServerPlayer ?: return@addListener
            sendWatchSync(player)
        }
        NeoForge.EVENT_BUS.addListener<PlayerEvent.PlayerChangedDimensionEvent> { event ->
            val player = event.entity as? ServerPlayer ?: return@addListener
            sendWatchSync(player)
        }
        // Login and dimension change also add the player to a level, so a player may get this sync
        // more than once. Each repeat overwrites slot 0 with the same stack.
        NeoForge.EVENT_BUS.addListener<EntityJoinLevelEvent> { event ->
            val player = event.entity as? ServerPlayer ?: return@addListener
            sendWatchSync(player)
        }

        logger.info("Digital Clock Mod initialized successfully!")
    }
}
