/*
 * Keeps one block position for each clock type string, per server level, as saved world data. get
 * loads or creates the instance from the level's data storage. setPlaced and clearPlaced change
 * the map and mark it dirty, so the change is written on the next save. The codecs turn the map
 * into a list of type/pos entries and back.
 */
package com.solvafen.worlddata

import com.mojang.serialization.Codec
import com.mojang.serialization.codecs.RecordCodecBuilder
import net.minecraft.core.BlockPos
import net.minecraft.resources.Identifier
import net.minecraft.server.level.ServerLevel
import net.minecraft.util.datafix.DataFixTypes
import net.minecraft.world.level.saveddata.SavedData
import net.minecraft.world.level.saveddata.SavedDataType

class ClockPlacementData : SavedData() {
    private val placedClocks = mutableMapOf<String, BlockPos>()

    fun isPlaced(type: String): Boolean = placedClocks.containsKey(type)

    fun getPos(type: String): BlockPos? = placedClocks[type]

    /**
     * Replaces any position already stored for the same type, so each type has at most one entry.
     */
    fun setPlaced(type: String, pos: BlockPos) {
        placedClocks[type] = pos
        setDirty()
    }

    /**
     * Marks the data dirty even when the type was not present.
     */
    fun clearPlaced(type: String) {
        placedClocks.remove(type)
        setDirty()
    }

    companion object {
        private val ENTRY_CODEC: Codec<Pair<String, BlockPos>> = RecordCodecBuilder.create { instance ->
            instance.group(
                Codec.STRING.fieldOf("type").forGetter { it.first },
                BlockPos.CODEC.fieldOf("pos").forGetter { it.second }
            ).apply(instance) { type, pos -> Pair(type, pos) }
        }

        // Stored as a list of (type, pos) entries
        private val DATA_CODEC: Codec<ClockPlacementData> = ENTRY_CODEC.listOf().xmap(
            { entries ->
                val data = ClockPlacementData()
                // If the saved list holds the same type twice, the later entry overwrites the
                // earlier one.
                entries.forEach { (type, pos) ->
                    data.placedClocks[type] = pos
                }
                data
            },
            { data ->
                data.placedClocks.map { Pair(it.key, it.value) }
            }
        )

        private val DATA_NAME = "digitalclock_placement"

        /**
         * Pairs the data's identifier with the constructor for fresh instances and with DATA_CODEC
         * for loading saved ones.
         */
        private val TYPE = SavedDataType(
            Identifier.fromNamespaceAndPath("digitalclock", DATA_NAME),
            ::ClockPlacementData,
            DATA_CODEC,
            DataFixTypes.SAVED_DATA_MAP_DATA
        )

        /**
         * Returns the cached instance if there is one; otherwise it loads from disk, or constructs
         * an empty instance when nothing is saved.
         */
        fun get(level: ServerLevel): ClockPlacementData {
            return level.dataStorage.computeIfAbsent(TYPE)
        }
    }
}
