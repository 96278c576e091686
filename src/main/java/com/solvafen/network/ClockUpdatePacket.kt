/*
 * Carries a block position and a full set of clock settings, including the alarm list, as a custom
 * network payload. The writer sends the position, then each scalar setting, then an alarm count
 * followed by each alarm. The reader rebuilds a fresh ClockData by reading the same fields in the
 * same order, so a field added on one side must be added at the same place on the other.
 */
package com.solvafen.network

import com.solvafen.data.AlarmData
import com.solvafen.data.AlarmSound
import com.solvafen.data.ClockData
import com.solvafen.data.TimeMode
import net.minecraft.core.BlockPos
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.Identifier

data class ClockUpdatePacket(val pos: BlockPos, val data: ClockData) : CustomPacketPayload {
    override fun type(): CustomPacketPayload.Type<ClockUpdatePacket> = TYPE

    companion object {
        val TYPE = CustomPacketPayload.Type<ClockUpdatePacket>(Identifier.fromNamespaceAndPath("digitalclock", "clock_update"))

        val CODEC: StreamCodec<FriendlyByteBuf, ClockUpdatePacket> = StreamCodec.of(
            { buf, packet ->
                buf.writeBlockPos(packet.pos)

                val data = packet.data
                // writeUtf prefixes each string with its length, which lets the reader find where
                // the string ends.
                buf.writeUtf(data.displayColor)
                buf.writeUtf(data.timeMode.name)
                buf.writeInt(data.customHour)
                buf.writeInt(data.customMinute)
                buf.writeBoolean(data.screenEnabled)
                buf.writeBoolean(data.showSeconds)
                buf.writeBoolean(data.showNumbers)
                buf.writeBoolean(data.alarmGlobalMute)
                buf.writeBoolean(data.use24HourFormat)
                buf.writeInt(data.animMode)

                // Write Alarms
                buf.writeByte(data.alarms.size)
                // The alarm count and each alarm's id, hour and minute are sent as single bytes,
                // and readByte returns them as signed values.
                for (a in data.alarms) {
                    buf.writeByte(a.id)
                    buf.writeUtf(a.label)
                    buf.writeByte(a.hour)
                    buf.writeByte(a.minute)
                    buf.writeBoolean(a.enabled)
                    buf.writeUtf(a.sound.id)
                }
            },
            { buf ->
                val pos = buf.readBlockPos()
                val data = ClockData()

                data.displayColor = buf.readUtf()
                // A mode name that matches no TimeMode constant decodes as GAME instead of failing
                // the whole packet.
                data.timeMode = try { TimeMode.valueOf(buf.readUtf()) } catch(e: Exception) { TimeMode.GAME }
                data.customHour = buf.readInt()
                data.customMinute = buf.readInt()
                data.screenEnabled = buf.readBoolean()
                data.showSeconds = buf.readBoolean()
                data.showNumbers = buf.readBoolean()
                data.alarmGlobalMute = buf.readBoolean()
                data.use24HourFormat = buf.readBoolean()
                data.animMode = buf.readInt()

                // Read Alarms
                val alarmCount = buf.readByte().toInt()
                // The list is cleared first, so any alarms a new ClockData starts with are
                // replaced by exactly the alarms that were sent.
                data.alarms.clear()
                for (i in 0 until alarmCount) {
                    val id = buf.readByte().toInt()
                    val label = buf.readUtf()
                    val hour = buf.readByte().toInt()
                    val minute = buf.readByte().toInt()
                    val enabled = buf.readBoolean()
                    val sound = AlarmSound.fromId(buf.readUtf())

                    data.alarms.add(AlarmData(
                        id = id,
                        label = label,
                        hour = hour,
                        minute = minute,
                        enabled = enabled,
                        sound = sound
                    ))
                }

                ClockUpdatePacket(pos, data)
            }
        )
    }
}
