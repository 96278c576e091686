/*
 * Backs every clock block in the mod: reports a time from the machine clock, a fixed custom time,
 * or overworld game time, and runs alarms and tower chimes. The static tick splits by side. On the
 * client it only blinks the colon and counts ring ticks. On the server it applies the global mute,
 * then an active alarm's timeout and 1 Hz repeat, then the alarm match, then the chime, and each
 * earlier stage can return before the later ones run. State reaches clients through the update
 * tag, which uses the same keys as the saved data.
 */
package com.solvafen.blockentity

import com.solvafen.data.AlarmSound
import com.solvafen.data.ClockData
import com.solvafen.data.TimeMode
import com.solvafen.registry.ModBlockEntities
import com.solvafen.registry.ModSounds
import java.time.LocalTime
import net.minecraft.core.BlockPos
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.storage.ValueInput
import net.minecraft.world.level.storage.ValueOutput

/**
 * Open so each clock variant reuses this state and the shared tick, passing its own
 * BlockEntityType through the three-argument constructor.
 */
open class DigitalClockBlockEntity : BlockEntity {

    /**
     * One instance per entity, filled in place by load, so other references to it stay valid
     * across reloads.
     */
    val clockData = ClockData()

    // Client-side colon blink state
    private var _colonVisible: Boolean = true
    /**
     * Read-only view; only the client branch of tick flips the backing field.
     */
    val colonVisible: Boolean get() = _colonVisible
    /**
     * Client-side counter that runs from 0 to BLINK_INTERVAL - 1 and then wraps.
     */
    private var tickCounter: Int = 0

    // Track last minute (0-1439) an alarm fired to avoid re-triggering within the same minute
    private var lastAlarmMinuteFired: Int = -1

    // Server-side alarm state
    var serverTickCounter: Int = 0      // counts up to 20 for 1Hz repeat
    /**
     * Set only by the server tick on an alarm match and cleared by mute or timeout; saved and sent
     * in the update tag so clients see it.
     */
    var alarmActive: Boolean = false
    // Time HMS frozen at the moment the alarm triggered; null when no alarm is playing
    var frozenTimeHMS: Triple<Int, Int, Int>? = null

    // Alarm timeout: ticks since alarm started; alarm stops after 300 ticks
    var alarmActiveTicks: Int = 0

    // Floor rotation for floor clocks - saved and sent to clients through the update tag
    var floorRotation: Float = 0f

    // Which sound is currently playing during an active alarm
    var activeAlarmSound: AlarmSound = AlarmSound.BEEP_DOUBLE

    /**
     * Used by subclasses to supply their own registered type.
     */
    constructor(type: BlockEntityType<*>, pos: BlockPos, state: BlockState) : super(type, pos, state)

    /**
     * Used for the plain digital clock, which takes the base registered type.
     */
    constructor(pos: BlockPos, state: BlockState) :
        this(ModBlockEntities.DIGITAL_CLOCK_ENTITY.get(), pos, state)

    /**
     * Built on getTimeHMS, so a frozen alarm time applies here too; null only in GAME mode before
     * a level is attached.
     */
    fun getTimeHM(): Pair<Int, Int>? {
        val hms = getTimeHMS() ?: return null
        return Pair(hms.first, hms.second)
    }

    /**
     * A frozen time takes precedence while ringing. CUSTOM always reports 0 seconds, and SYSTEM
     * reads the clock of whichever machine calls it, so server and client each use their own.
     */
    fun getTimeHMS(): Triple<Int, Int, Int>? {
        if (alarmActive && frozenTimeHMS != null) return frozenTimeHMS
        return when (clockData.timeMode) {
            TimeMode.SYSTEM -> {
                val now = LocalTime.now()
                Triple(now.hour, now.minute, now.second)
            }
            TimeMode.CUSTOM -> Triple(clockData.customHour, clockData.customMinute, 0)
            TimeMode.GAME -> {
                val lvl = level ?: return null
                calculateHMS(lvl.overworldClockTime)
            }
        }
    }

    /**
     * FrozenTime is nested inside the clock tag as h/m/s and written only when non-null;
     * loadAdditional relies on its absence to restore null.
     */
    override fun saveAdditional(output: ValueOutput) {
        super.saveAdditional(output)
        output.putBoolean("AlarmActive", alarmActive)
        output.putFloat("FloorRotation", floorRotation)
        val tag = CompoundTag()
        clockData.save(tag)
        val hms = frozenTimeHMS
        if (hms != null) {
            val ft = CompoundTag()
            ft.putInt("h", hms.first)
            ft.putInt("m", hms.second)
            ft.putInt("s", hms.third)
            tag.put("FrozenTime", ft)
        }
        output.store("ClockDataTag", CompoundTag.CODEC, tag)
    }

    /**
     * Missing keys fall back to false, 0f and an empty clock tag.
     */
    override fun loadAdditional(input: ValueInput) {
        super.loadAdditional(input)
        alarmActive = input.getBooleanOr("AlarmActive", false)
        floorRotation = input.getFloatOr("FloorRotation", 0f)
        val tag = input.read("ClockDataTag", CompoundTag.CODEC).orElse(CompoundTag())
        clockData.load(tag)
        // An absent FrozenTime gives null; a present one with missing fields gives 0 for each
        // field.
        frozenTimeHMS = if (tag.contains("FrozenTime")) {
            val ft = tag.getCompound("FrozenTime").orElse(CompoundTag())
            Triple(ft.getInt("h").orElse(0), ft.getInt("m").orElse(0), ft.getInt("s").orElse(0))
        } else null
    }

    /**
     * Mirrors the layout and keys of saveAdditional, so any field added to one must be added to
     * the other.
     */
    override fun getUpdateTag(registries: HolderLookup.Provider): CompoundTag {
        val tag = super.getUpdateTag(registries)
        tag.putBoolean("AlarmActive", alarmActive)
        tag.putFloat("FloorRotation", floorRotation)
        val clockTag = CompoundTag()
        clockData.save(clockTag)
        val hms = frozenTimeHMS
        if (hms != null) {
            val ft = CompoundTag()
            ft.putInt("h", hms.first)
            ft.putInt("m", hms.second)
            ft.putInt("s", hms.third)
            clockTag.put("FrozenTime", ft)
        }
        tag.put("ClockDataTag", clockTag)
        return tag
    }

    /**
     * The packet's payload comes from getUpdateTag, so each sendBlockUpdated in tick carries the
     * fields above to clients.
     */
    override fun getUpdatePacket() = ClientboundBlockEntityDataPacket.create(this)

    companion object {
        // The colon toggles every 10 ticks, giving a 20-tick on/off cycle.
        private const val BLINK_INTERVAL = 10
        private const val TICKS_PER_DAY = 24000L

        // The server branch returns early while muted or ringing, so no new alarm can match and
        // tower chimes pause until the alarm ends.
        fun tick(level: Level, pos: BlockPos, state: BlockState, entity: DigitalClockBlockEntity) {
            if (level.isClientSide) {
                entity.tickCounter++
                if (entity.tickCounter >= BLINK_INTERVAL) {
                    entity.tickCounter = 0
                    entity._colonVisible = !entity._colonVisible
                }
                // The update tag does not carry the ring's ticks, so the client counts them for the
                // renderers' flashing.
                entity.alarmActiveTicks = if (entity.alarmActive) entity.alarmActiveTicks + 1 else 0
            } else {
                // Global mute - stop any active alarm and skip alarm checks
                if (entity.clockData.alarmGlobalMute) {
                    // Acts only on a transition, so a muted, idle clock sends no update every
                    // tick.
                    if (entity.alarmActive) {
                        entity.alarmActive = false
                        entity.frozenTimeHMS = null
                        entity.alarmActiveTicks = 0
                        entity.setChanged()
                        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
                    }
                    // Skips the alarm match and the tower chime entirely while muted.
                    return
                }

                // --- Auto-timeout: stop alarm after 15 seconds (300 ticks) ---
                if (entity.alarmActive) {
                    // Incremented before the check, so the alarm stops on its 300th ringing tick.
                    entity.alarmActiveTicks++
                    if (entity.alarmActiveTicks >= 300) {
                        entity.alarmActive = false
                        entity.frozenTimeHMS = null
                        entity.alarmActiveTicks = 0
                        entity.serverTickCounter = 0
                        entity.setChanged()
                        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
                        return
                    }
                    // Repeat alarm sound at 1Hz
                    entity.serverTickCounter++
                    if (entity.serverTickCounter >= 20) {
                        entity.serverTickCounter = 0
                        // An exhaustive `when` expression; a new AlarmSound value needs a branch
                        // here or the code will not compile.
                        val soundEvent = when (entity.activeAlarmSound) {
                            AlarmSound.BEEP_CLASSIC   -> ModSounds.ALARM_BEEP_CLASSIC.get()
                            AlarmSound.BEEP_DOUBLE    -> ModSounds.ALARM_BEEP_DOUBLE.get()
                            AlarmSound.BEEP_ASCENDING -> ModSounds.ALARM_BEEP_ASCENDING.get()
                        }
                        // A null player plays the sound to every nearby player.
                        level.playSound(null, pos, soundEvent, SoundSource.BLOCKS, 1.0f, 1.0f)
                    }
                    // Returning here keeps matching from running while ringing.
                    return
                }

                // A null time, only possible in GAME mode without a level, skips alarms and
                // chimes.
                val (h, m) = entity.getTimeHM() ?: return
                // Example: 07:30 gives key 450.
                val currentMinuteKey = h * 60 + m

                // Skip if same minute as last fired
                if (currentMinuteKey == entity.lastAlarmMinuteFired) {
                    return
                }
                // Once that minute has passed, the same alarm may ring again on a later day.
                entity.lastAlarmMinuteFired = -1

                // The first enabled alarm for this minute wins; later duplicates are ignored.
                for (alarm in entity.clockData.alarms) {
                    if (alarm.enabled && alarm.hour == h && alarm.minute == m) {
                        entity.alarmActive = true
                        // Captures the time on display at the trigger, with seconds from the
                        // system or game clock, or 0 in CUSTOM.
                        entity.frozenTimeHMS = entity.getTimeHMS()
                        entity.lastAlarmMinuteFired = currentMinuteKey
                        // The next ringing tick raises this to 21, which is at least 20, so the
                        // first sound plays one tick after the match.
                        entity.serverTickCounter = 20  // Play immediately
                        entity.alarmActiveTicks = 0
                        entity.activeAlarmSound = alarm.sound
                        entity.setChanged()
                        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
                        break
                    }
                }

                // Hour chime for TowerAnalogClock
                if (entity is TowerAnalogClockBlockEntity) {
                    // The chime runs in the same tick as the alarm loop, which does not return.
                    val currentHour = h
                    if (entity.lastChimeHour == -1) {
                        // First tick - initialize without triggering
                        entity.lastChimeHour = currentHour
                    } else if (currentHour != entity.lastChimeHour) {
                        entity.lastChimeHour = currentHour
                        // Example: hour 16 gives 4, so four chimes; hours 0 and 12 give 0 and map
                        // to 12.
                        val hourInCycle = currentHour % 12
                        val n = if (hourInCycle == 0) 12 else hourInCycle
                        when (n) {
                            4, 8, 12 -> {
                                entity.chimesRemaining = n
                                entity.chimeTickCounter = 0
                            }
                            else -> {
                                // Any other hour cancels chimes still pending from the previous
                                // hour.
                                entity.chimesRemaining = 0
                            }
                        }
                    }

                    if (entity.chimesRemaining > 0) {
                        // One bell every 30 ticks, the first 30 ticks after the hour changes, so
                        // four chimes take 120 ticks.
                        entity.chimeTickCounter++
                        if (entity.chimeTickCounter >= 30) {
                            entity.chimeTickCounter = 0
                            level.playSound(null, pos, SoundEvents.BELL_BLOCK, SoundSource.BLOCKS, 0.8f, 1.0f)
                            entity.chimesRemaining--
                        }
                    }
                }
            }
        }

        /**
         * Returns (hour, minute) from Minecraft daytime ticks.
         */
        fun calculateHM(rawTime: Long): Pair<Int, Int> {
            // The double modulo keeps negative input in range: -1000 becomes 23000.
            val dayTick = ((rawTime % TICKS_PER_DAY) + TICKS_PER_DAY) % TICKS_PER_DAY
            // Tick 0 maps to 06:00; dayTick 18000 wraps to 0, which is 00:00.
            val shiftedTick = (dayTick + 6000L) % TICKS_PER_DAY
            // Multiplying before dividing keeps precision, since each hour is 1000 ticks. Example:
            // dayTick 0 shifts to 6000, and 6000 × 1440 / 24000 gives 360 minutes, which is 6:00.
            val totalMinutes = (shiftedTick * 24L * 60L / TICKS_PER_DAY).toInt()
            return Pair(totalMinutes / 60, totalMinutes % 60)
        }

        /**
         * Returns (hour, minute, second) from Minecraft daytime ticks.
         */
        fun calculateHMS(rawTime: Long): Triple<Int, Int, Int> {
            val dayTick = ((rawTime % TICKS_PER_DAY) + TICKS_PER_DAY) % TICKS_PER_DAY
            val shiftedTick = (dayTick + 6000L) % TICKS_PER_DAY
            // Each tick is 3.6 seconds, so seconds advance in steps of 3 or 4. Example:
            // shiftedTick 12500 gives 45000 seconds, which is 12:30:00.
            val totalSeconds = (shiftedTick * 24L * 60L * 60L / TICKS_PER_DAY).toInt()
            return Triple(totalSeconds / 3600, (totalSeconds % 3600) / 60, totalSeconds % 60)
        }
    }
}
