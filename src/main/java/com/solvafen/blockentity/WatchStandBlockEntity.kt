/*
 * Holds a single item stack shown on a watch stand and keeps it in step between server, save data
 * and clients. Assigning itemStack marks the entity dirty and, on the server, sends a block
 * update. saveAdditional and loadAdditional persist the stack under "WatchItem". getUpdatePacket
 * and getUpdateTag carry that same key to clients so the renderer sees the current item.
 */
package com.solvafen.blockentity

import com.solvafen.registry.ModBlockEntities
import net.minecraft.core.BlockPos
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.NbtOps
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.storage.ValueInput
import net.minecraft.world.level.storage.ValueOutput

class WatchStandBlockEntity(pos: BlockPos, state: BlockState) :
    BlockEntity(ModBlockEntities.WATCH_STAND_ENTITY.get(), pos, state) {

    /**
     * An empty stack means nothing is on the stand; every assignment goes through the setter
     * below, including the one made while loading.
     */
    var itemStack: ItemStack = ItemStack.EMPTY
        set(value) {
            field = value
            setChanged()
            // Only the server pushes the change; UPDATE_ALL both updates neighbours and sends the
            // block update to clients.
            level?.let {
                // When level is null, for example before the entity is placed, only setChanged
                // runs and no update is sent.
                if (!it.isClientSide) {
                    it.sendBlockUpdated(blockPos, blockState, blockState, Block.UPDATE_ALL)
                }
            }
        }

    override fun saveAdditional(output: ValueOutput) {
        super.saveAdditional(output)
        // Empty stacks are not written, so loading a tag without "WatchItem" falls back to
        // ItemStack.EMPTY.
        if (!itemStack.isEmpty) {
            output.store("WatchItem", ItemStack.CODEC, itemStack)
        }
    }

    override fun loadAdditional(input: ValueInput) {
        super.loadAdditional(input)
        // Loading on a client goes through the setter, and the isClientSide check stops it from
        // sending an update back.
        itemStack = input.read("WatchItem", ItemStack.CODEC).orElse(ItemStack.EMPTY)
    }

    override fun getUpdatePacket(): ClientboundBlockEntityDataPacket? {
        // The packet is built from getUpdateTag below, so the client receives the stack encoded
        // there.
        return ClientboundBlockEntityDataPacket.create(this)
    }

    override fun getUpdateTag(registries: HolderLookup.Provider): CompoundTag {
        val tag = super.getUpdateTag(registries)
        if (!itemStack.isEmpty) {
            // The encoding uses a registry-aware NBT context; if it fails or does not yield a
            // CompoundTag, the key is left out and the client reads an empty stack.
            val itemTag = ItemStack.CODEC.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), itemStack)
                .result().orElse(null) as? CompoundTag
            if (itemTag != null) {
                tag.put("WatchItem", itemTag)
            }
        }
        return tag
    }
}
