/*
 * Edits a watch's clock settings stored in its ItemStack's custom data; Save & Close both sends
 * them in a ClockUpdatePacket for BlockPos.ZERO and writes them back onto the same stack. data is
 * built once from the stack's CUSTOM_DATA tag, or keeps ClockData defaults when the stack has
 * none, and every widget edits data directly. As in ClockScreen, rebuild() recreates the tab row
 * and the active tab's widgets, and extractRenderState draws the panels, highlight and overlays
 * around them each frame. renderPreview always draws the watch face with the live time of the
 * selected mode.
 */
package com.solvafen.client.screen

import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.data.AlarmSound
import com.solvafen.data.ClockData
import com.solvafen.data.TimeMode
import com.solvafen.network.ClockUpdatePacket
import com.solvafen.registry.ModBlocks
import com.solvafen.registry.ModSounds
import java.time.LocalTime
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.components.AbstractButton
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.components.EditBox
import net.minecraft.client.gui.narration.NarrationElementOutput
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.input.InputWithModifiers
import net.minecraft.client.resources.sounds.SimpleSoundInstance
import net.minecraft.core.BlockPos
import net.minecraft.core.component.DataComponents
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.chat.Component
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.level.block.Block

/**
 * WristWatchScreen — 3-tab settings GUI for the wrist watch.
 *
 *   TAB 1 — SETTINGS : Time mode, adjust time, Screen ON/OFF, alarm mute, 12/24-hour format
 *   TAB 2 — ALARMS   : 1 alarm, hour/minute entry boxes, ON/OFF, sound picker, play sound
 *   TAB 3 — DISPLAY  : Colour palette picker
 *
 * Analog clocks only get the SETTINGS and DISPLAY tabs.
 *
 * The preview draws digits as 7-segment shapes made of plain rectangle fills,
 * or as scaled text when numbers are shown.
 *
 * LAYOUT (fully centred):
 *   totalW = PW + GAP + PREV_W
 *   px     = (screen_W - totalW) / 2
 *   pvx    = px + PW + GAP
 *   py     = (screen_H - PH) / 2
 */
class WristWatchScreen(
    private val itemStack: ItemStack,
    private val hand: InteractionHand?
) : Screen(Component.literal("Clock Settings")) {

    /** Clock block the tab layout is chosen for; analog clocks get no Alarms tab. */
    var block: Block? = null
        /**
         * Readable from outside but assignable only inside the class; rebuild() and
         * extractRenderState both read it to choose between the two-tab and three-tab layouts.
         */
        private set

    private enum class Tab { SETTINGS, ALARMS, DISPLAY }

    /**
     * load() runs on a copy of the stack's tag, so reading here leaves the item's stored data
     * untouched; without CUSTOM_DATA the ClockData() defaults remain.
     */
    private val data: ClockData = ClockData().apply {
        itemStack.get(DataComponents.CUSTOM_DATA)?.copyTag()?.let { load(it) }
    }

    private var activeTab: Tab   = Tab.SETTINGS
    private var activeAlarmIndex = 0   // Only 1 alarm is used

    // Local adjust time state (separate from live in-game time)
    private var adjustHour   = 0
    /**
     * Shown as the large Settings time; set in init(), by the mode button and by the arrow
     * buttons, and left alone by rebuild().
     */
    private var adjustMinute = 0

    // Panel geometry
    private val PW      = 258
    private val PH      = 300
    private val PREV_W  = 168
    private val GAP     = 8

    private val BG_PANEL = 0xDE0C0C1E.toInt()
    private val BG_PREV  = 0xDE05050F.toInt()
    private val BORDER   = 0xFF2244AA.toInt()
    private val TAB_ACTIVE = 0x992255BB.toInt()
    private val COL_LABEL  = 0xFF8899CC.toInt()
    private val COL_TITLE  = 0xFFAABBFF.toInt()

    // ── 7-segment bitmasks for 0–9 ───────────────────────────────────────
    // Bit mapping: bit0=Top, bit1=Top-Right, bit2=Bottom-Right, bit3=Bottom, bit4=Bottom-Left, bit5=Top-Left, bit6=Middle
    private val DIGIT_SEGMENTS = intArrayOf(
        63, 6, 91, 79, 102, 109, 125, 7, 127, 111
    )

    /**
     * Set in init(): with PW 258, GAP 8 and PREV_W 168 the two panels are 434 px wide, so an
     * 854-px screen gives px = 210 and pvx = 476.
     */
    private var px  = 0
    private var py  = 0
    private var pvx = 0

    override fun init() {
        super.init()
        val totalW = PW + GAP + PREV_W
        px  = (width - totalW) / 2
        py  = (height - PH) / 2
        pvx = px + PW + GAP

        // Re-seeding on every init keeps the counters equal to the custom time after arrow
        // presses, because those switch the mode to CUSTOM.
        val (h, m) = currentGameTime()
        adjustHour   = h
        adjustMinute = m

        rebuild()
    }

    /**
     * SYSTEM reads the client machine's local time, CUSTOM the stored values, and GAME the
     * overworld clock, or 00:00 when no level is loaded.
     */
    private fun currentGameTime(): Pair<Int, Int> = when (data.timeMode) {
        TimeMode.SYSTEM -> LocalTime.now().let { Pair(it.hour, it.minute) }
        TimeMode.CUSTOM -> Pair(data.customHour, data.customMinute)
        else -> {
            val level = minecraft?.level
            if (level != null) DigitalClockBlockEntity.calculateHM(level.overworldClockTime) else Pair(0, 0)
        }
    }

    /**
     * Read every frame by renderPreview, which discards the seconds because the watch face shows
     * only hours and minutes.
     */
    private fun currentLiveTime(): Triple<Int, Int, Int> = when (data.timeMode) {
        TimeMode.SYSTEM -> LocalTime.now().let { Triple(it.hour, it.minute, it.second) }
        TimeMode.CUSTOM -> Triple(data.customHour, data.customMinute, 0)
        else -> {
            val level = minecraft?.level
            if (level != null) DigitalClockBlockEntity.calculateHMS(level.overworldClockTime) else Triple(0, 0, 0)
        }
    }

    // ── Rebuild widgets ───────────────────────────────────────────────────

    private fun rebuild() {
        // Called from init, the tab buttons, arrow presses and swatch clicks; clearing first keeps
        // each call from piling up widgets.
        clearWidgets()

        val isLedAnalogClock = isLedAnalog(block)
        val TAB_Y = py + 6
        val isAnalogClock = block == ModBlocks.NORMAL_ANALOG_CLOCK.get() || 
                            block == ModBlocks.SMALL_NORMAL_ANALOG_CLOCK.get() ||
                            block == ModBlocks.ORANGE_ANALOG_CLOCK.get() || 
                            block == ModBlocks.BLACK_ANALOG_CLOCK.get() ||
                            block == ModBlocks.YELLOW_ANALOG_CLOCK.get() || 
                            block == ModBlocks.RED_ANALOG_CLOCK.get() ||
                            block == ModBlocks.GREEN_ANALOG_CLOCK.get() || 
                            block == ModBlocks.PURPLE_ANALOG_CLOCK.get() ||
                            block == ModBlocks.MAGENTA_ANALOG_CLOCK.get()

        // Both analog kinds share the two-tab layout; any other block value gets all three tabs.
        val tabLabels = when {
            isLedAnalogClock -> listOf("Settings", "Display")
            isAnalogClock    -> listOf("Settings", "Display")
            else             -> listOf("Settings", "Alarms", "Display")
        }
        val tabCnt = tabLabels.size
        // Tab width is (258 - 6) / count: 126 px for two tabs and 84 px for three, with a 1-px gap
        // between tabs.
        val TW = (PW - 6) / tabCnt

        tabLabels.forEachIndexed { i, lbl ->
            addRenderableWidget(btn(lbl, px + 2 + i * (TW + 1), TAB_Y, TW, 15) {
                // With two tabs, slot 1 is Display; with three, the slot index is the Tab ordinal,
                // so Tab's declaration order must match tabLabels.
                activeTab = if (isLedAnalogClock || isAnalogClock) {
                    if (i == 0) Tab.SETTINGS else Tab.DISPLAY
                } else {
                    Tab.entries[i]
                }
                rebuild()
            })
        }

        // Runs before the content is built, so an ALARMS value in a layout without an Alarms tab
        // shows Settings instead.
        if ((isLedAnalogClock || isAnalogClock) && activeTab == Tab.ALARMS) activeTab = Tab.SETTINGS

        val cY = TAB_Y + 22
        when (activeTab) {
            Tab.SETTINGS -> tabSettings(cY)
            Tab.ALARMS   -> tabAlarms(cY)
            Tab.DISPLAY  -> tabDisplay(cY)
        }

        addRenderableWidget(btn("Save & Close", px + PW / 2 - 58, py + PH - 24, 116, 18) {
            Minecraft.getInstance().connection?.send(ClockUpdatePacket(BlockPos.ZERO, data))
            // The same settings are serialised into a new tag and stored as the stack's
            // CUSTOM_DATA, replacing the custom data it held before.
            val tag = CompoundTag()
            data.save(tag)
            itemStack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag))
            
            onClose()
        })
    }

    // ── Tab builders ─────────────────────────────────────────────────────

    private fun tabSettings(cY: Int) {
        // Mode toggle
        val isLedAnalogClock = isLedAnalog(minecraft?.level?.getBlockState(BlockPos.ZERO)?.block)
        // Rows follow ClockScreen: mode at cY + 20, arrows at cY + 46, toggles at cY + 78 and
        // format at cY + 102; overlaySettings places the HOUR and MIN labels at cY + 53.
        var y = cY + 20
        addRenderableWidget(btn(when(data.timeMode) {
            TimeMode.SYSTEM -> "[ System Time ]"
            TimeMode.CUSTOM -> "[ Custom Time ]"
            TimeMode.GAME   -> "[ Game Time ]"
        }, px + 8, y, PW - 16, 18) { btnRef ->
            data.timeMode = when (data.timeMode) {
                TimeMode.SYSTEM -> TimeMode.CUSTOM
                TimeMode.CUSTOM -> TimeMode.GAME
                TimeMode.GAME   -> TimeMode.SYSTEM
            }
            btnRef.message = Component.literal(when(data.timeMode) {
                TimeMode.SYSTEM -> "[ System Time ]"
                TimeMode.CUSTOM -> "[ Custom Time ]"
                TimeMode.GAME   -> "[ Game Time ]"
            })
            // Reloads the counters from the new mode without rebuilding, so only this button's
            // label and the big time change.
            val (h, m) = currentGameTime(); adjustHour = h; adjustMinute = m
        })
        y += 26

        // Adjust hours and minutes
        val colH = px + 14
        val colM = px + 14 + 118
        // Any arrow press forces CUSTOM mode with the counters as the custom time, then rebuilds
        // so the mode button shows the new label.
        fun updateCustom() {
            data.timeMode = TimeMode.CUSTOM
            data.customHour   = adjustHour
            data.customMinute = adjustMinute
            rebuild()
        }
        // Adding 24 (or 60) before % keeps the result non-negative: hour 0 minus one is (0 - 1 +
        // 24) % 24 = 23, and minutes wrap without changing the hour.
        addRenderableWidget(btn("<<", colH,      y, 26, 22) { adjustHour = (adjustHour - 1 + 24) % 24; updateCustom() })
        addRenderableWidget(btn(">>", colH + 62, y, 26, 22) { adjustHour = (adjustHour + 1) % 24; updateCustom() })
        addRenderableWidget(btn("<<", colM,      y, 26, 22) { adjustMinute = (adjustMinute - 1 + 60) % 60; updateCustom() })
        addRenderableWidget(btn(">>", colM + 62, y, 26, 22) { adjustMinute = (adjustMinute + 1) % 60; updateCustom() })
        y += 32

        // Screen ON/OFF and alarm mute
        val hw = if (isLedAnalogClock) (PW - 16) else (PW - 20) / 2
        // Outside the LED analog layout, Screen and mute split the row at (258 - 20) / 2 = 119 px
        // each with a 4-px gap; LED analog gets one full-width Screen button.
        addRenderableWidget(btn(if (data.screenEnabled) "Screen: ON" else "Screen: OFF", px + 8, y, hw, 18) { b ->
            data.screenEnabled = !data.screenEnabled; b.message = Component.literal(if (data.screenEnabled) "Screen: ON" else "Screen: OFF")
        })
        if (!isLedAnalogClock) {
            addRenderableWidget(btn(if (data.alarmGlobalMute) "Alarms: MUTED" else "Alarms: ON", px + 8 + hw + 4, y, hw, 18) { b ->
                data.alarmGlobalMute = !data.alarmGlobalMute; b.message = Component.literal(if (data.alarmGlobalMute) "Alarms: MUTED" else "Alarms: ON")
            })
        }
        y += 24

        // 24-hour / 12-hour toggle
        addRenderableWidget(btn(if (data.use24HourFormat) "Format: 24-Hour" else "Format: 12-Hour", px + 8, y, PW - 16, 18) { b ->
            data.use24HourFormat = !data.use24HourFormat; b.message = Component.literal(if (data.use24HourFormat) "Format: 24-Hour" else "Format: 12-Hour")
        })
    }

    /**
     * Works on data.alarms[0] only, so the list must be non-empty. These boxes have no input
     * filter; the responders write only text that parses to an in-range number, so letters or an
     * hour of 24 or more leave the alarm unchanged.
     */
    private fun tabAlarms(cY: Int) {
        var y = cY + 12

        // Only index 0 used — single alarm
        val alarm = data.alarms[0]

        // ── HH : MM entry boxes ──────────────────────────────────────────
        val BOX_W  = 62
        val BOX_H  = 34
        val CENTER = px + PW / 2

        val hhX = CENTER - BOX_W - 10
        val mmX = CENTER + 10

        val hhBox = EditBox(minecraft!!.font, hhX, y, BOX_W, BOX_H, Component.literal("HH")).apply {
            setMaxLength(2)
            // The value is set before the responder is attached, so filling the box does not write
            // back to the alarm.
            value     = "%02d".format(alarm.hour)
            setResponder { v -> v.toIntOrNull()?.takeIf { it in 0..23 }?.let { alarm.hour = it } }
        }
        addRenderableWidget(hhBox)

        val mmBox = EditBox(minecraft!!.font, mmX, y, BOX_W, BOX_H, Component.literal("MM")).apply {
            setMaxLength(2)
            value     = "%02d".format(alarm.minute)
            setResponder { v -> v.toIntOrNull()?.takeIf { it in 0..59 }?.let { alarm.minute = it } }
        }
        addRenderableWidget(mmBox)

        // ON/OFF toggle to the right of the boxes
        addRenderableWidget(btn(if (alarm.enabled) "ON" else "OFF", mmX + BOX_W + 8, y + 7, 42, 20) { b ->
            alarm.enabled = !alarm.enabled; b.message = Component.literal(if (alarm.enabled) "ON" else "OFF")
        })
        // Moves past the 34-px box row and a 10-px gap; overlayAlarms computes soundY as cY + 12 +
        // 34 + 10 to match.
        y += BOX_H + 10

        // ── Sound setup picker: 3 options ────────────────────────────────
        val soundBW = (PW - 8) / 3
        // 83-px buttons at px + 4 + i * 84; the sound event is resolved with value() only when a
        // button is clicked.
        AlarmSound.entries.forEachIndexed { si, s ->
            addRenderableWidget(btn(s.displayName, px + 4 + si * (soundBW + 1), y, soundBW, 17) {
                alarm.sound = s
                // Play the sound immediately so user hears what they selected
                val soundEvent = when (s) {
                    AlarmSound.BEEP_CLASSIC   -> ModSounds.ALARM_BEEP_CLASSIC.value()
                    AlarmSound.BEEP_DOUBLE    -> ModSounds.ALARM_BEEP_DOUBLE.value()
                    AlarmSound.BEEP_ASCENDING -> ModSounds.ALARM_BEEP_ASCENDING.value()
                }
                minecraft?.soundManager?.play(SimpleSoundInstance.forUI(soundEvent, 1f, 1f))
            })
        }
        y += 26

        // ── Play Alarm Sound button ───────────────────────────────────────
        addRenderableWidget(btn("Play Alarm Sound", px + 8, y, PW - 16, 18) {
            // Plays the stored sound through the UI channel at pitch and volume 1; with no client
            // instance or sound manager nothing plays.
            val soundEvent = when (alarm.sound) {
                AlarmSound.BEEP_CLASSIC   -> ModSounds.ALARM_BEEP_CLASSIC.value()
                AlarmSound.BEEP_DOUBLE    -> ModSounds.ALARM_BEEP_DOUBLE.value()
                AlarmSound.BEEP_ASCENDING -> ModSounds.ALARM_BEEP_ASCENDING.value()
            }
            minecraft?.soundManager?.play(SimpleSoundInstance.forUI(soundEvent, 1f, 1f))
        })
    }

    /**
     * Same 4-column swatch grid as ClockScreen: swatch i sits at column i % 4 and row i / 4, each
     * 58 px across and 32 px down from its neighbour. This tab has no seconds or font toggle.
     */
    private fun tabDisplay(cY: Int) {
        // Color palette grid: 4 columns
        val SW   = 54
        val SH   = 26
        val COLS = 4

        ClockData.PALETTE.forEachIndexed { i, hex ->
            val col = i % COLS
            val row = i / COLS
            addRenderableWidget(ColorButton(
                x      = px + 8 + col * (SW + 4),
                y      = cY + 12 + row * (SH + 6),
                w      = SW, h = SH,
                colorHex = hex,
                isSelected = { data.displayColor == hex },
                onClick  = { data.displayColor = hex; rebuild() }
            ))
        }
    }

    /**
     * Compares against the four registered LED analog block instances.
     */
    private fun isLedAnalog(b: Block?): Boolean = b == ModBlocks.LED_ANALOG_CLOCK.get() || b == ModBlocks.LARGE_LED_ANALOG_CLOCK.get() ||
            b == ModBlocks.WHITE_LCD_LED_ANALOG_CLOCK.get() || b == ModBlocks.WHITE_LARGE_LED_ANALOG_CLOCK.get()

    // ── Render ───────────────────────────────────────────────────────────

    // Dims the whole screen behind the panels
    override fun extractBackground(guiGraphics: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, partialTick: Float) {
        guiGraphics.fill(0, 0, width, height, 0xAA000000.toInt())
    }

    /**
     * Runs every frame; the tab geometry is recomputed here from block and has to agree with
     * rebuild() so the highlight sits under the active tab button.
     */
    override fun extractRenderState(guiGraphics: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, tickDelta: Float) {
        val f = minecraft!!.font

        // Settings panel background
        guiGraphics.fill(px, py, px + PW, py + PH, BG_PANEL)
        guiGraphics.submitOutline(px, py, PW, PH, BORDER)

        // Title
        guiGraphics.pose().pushMatrix()
        guiGraphics.pose().translate((px + 10).toFloat(), (py - 18).toFloat())
        guiGraphics.pose().scale(1.5f, 1.5f)
        guiGraphics.text(f, "Digital Clock", 0, 0, 0xFF00EE88.toInt(), true)
        guiGraphics.pose().popMatrix()

        // Active tab highlight
        val TAB_Y = py + 6
        
        val isLedAnalogClock = isLedAnalog(block)
        val isAnalogClock    = block == ModBlocks.NORMAL_ANALOG_CLOCK.get() || block == ModBlocks.SMALL_NORMAL_ANALOG_CLOCK.get() ||
                               block == ModBlocks.ORANGE_ANALOG_CLOCK.get() || block == ModBlocks.BLACK_ANALOG_CLOCK.get() ||
                               block == ModBlocks.YELLOW_ANALOG_CLOCK.get() || block == ModBlocks.RED_ANALOG_CLOCK.get() ||
                               block == ModBlocks.GREEN_ANALOG_CLOCK.get() || block == ModBlocks.PURPLE_ANALOG_CLOCK.get() || block == ModBlocks.MAGENTA_ANALOG_CLOCK.get()
                               
        // Two slots for either analog kind, otherwise three, the same split rebuild() uses.
        val tabCount = if (isLedAnalogClock || isAnalogClock) 2 else 3
        val TW = (PW - 6) / tabCount
        
        if (!isLedAnalogClock && !isAnalogClock) {
            // In the three-tab layout the Tab ordinal is the slot: Alarms (1) is highlighted from
            // px + 87 to px + 171.
            guiGraphics.fill(px + 2 + activeTab.ordinal * (TW + 1), TAB_Y, px + 2 + activeTab.ordinal * (TW + 1) + TW, TAB_Y + 15, TAB_ACTIVE)
        } else {
            // In the two-tab layout any tab other than SETTINGS lights slot 1, from px + 129 to px
            // + 255.
            val activeIdx = if (activeTab == Tab.SETTINGS) 0 else 1
            guiGraphics.fill(px + 2 + activeIdx * (TW + 1), TAB_Y, px + 2 + activeIdx * (TW + 1) + TW, TAB_Y + 15, TAB_ACTIVE)
        }

        val cY = TAB_Y + 22

        // Render Vanilla Widgets (Buttons)
        super.extractRenderState(guiGraphics, mouseX, mouseY, tickDelta)

        // Custom overlays for tabs
        when (activeTab) {
            Tab.SETTINGS -> overlaySettings(guiGraphics, f, cY)
            Tab.ALARMS   -> overlayAlarms(guiGraphics, f, cY)
            Tab.DISPLAY  -> overlayDisplay(guiGraphics, f, cY)
        }

        // Wrist watch preview panel
        renderPreview(guiGraphics, f)
    }

    /**
     * The big time shows the counters, not the live time, centred at 1.6×; the labels at cY + 53
     * sit midway between each << and >> pair, 44 px from the column start.
     */
    private fun overlaySettings(g: GuiGraphicsExtractor, f: Font, cY: Int) {
        // Show current adjust time in the middle
        val timeStr = "%02d : %02d".format(adjustHour, adjustMinute)
        
        g.pose().pushMatrix()
        g.pose().translate((px + PW / 2).toFloat(), (cY + 2).toFloat())
        g.pose().scale(1.6f, 1.6f)
        g.centeredText(f, timeStr, 0, 0, 0xFF00EE88.toInt())
        g.pose().popMatrix()

        val y2 = cY + 20 + 28
        g.centeredText(f, "HOUR",   px + 14 + 44,   y2 + 5, COL_LABEL)
        g.centeredText(f, "MIN",    px + 14 + 118 + 44, y2 + 5, COL_LABEL)
    }

    /**
     * Repeats the geometry of tabAlarms: the colon's y is BOX_Y + 17 - 8 = BOX_Y + 9, the same
     * spot ClockScreen uses.
     */
    private fun overlayAlarms(g: GuiGraphicsExtractor, f: Font, cY: Int) {
        val BOX_H  = 34
        val BOX_W  = 62
        val CENTER = px + PW / 2

        // Labels above entry boxes
        val BOX_Y = cY + 12
        val hhX = CENTER - BOX_W - 10
        val mmX = CENTER + 10
        g.centeredText(f, "HH", hhX + BOX_W / 2, BOX_Y - 9, COL_LABEL)
        g.centeredText(f, "MM", mmX + BOX_W / 2, BOX_Y - 9, COL_LABEL)

        // ":" separator between the boxes
        g.pose().pushMatrix()
        g.pose().translate((CENTER - 2).toFloat(), (BOX_Y + BOX_H / 2 - 8).toFloat())
        g.pose().scale(1.5f, 1.5f)
        g.text(f, ":", 0, 0, 0xFFFFFFFF.toInt(), false)
        g.pose().popMatrix()

        val alarm = data.alarms[0]
        val soundBW = (PW - 8) / 3
        val soundY  = cY + 12 + BOX_H + 10
        AlarmSound.entries.forEachIndexed { si, s ->
            if (alarm.sound == s) {
                // A translucent fill drawn after the widgets, so it tints the selected sound
                // button instead of hiding behind it.
                g.fill(px + 4 + si * (soundBW + 1), soundY, px + 4 + si * (soundBW + 1) + soundBW, soundY + 17, 0x6600CCFF)
            }
        }

        // "ON"/"OFF" colour dot
        val dotColor = if (alarm.enabled) 0xFF00FF55.toInt() else 0xFFFF3333.toInt()
        // The 4 × 10 px dot sits on the Play Alarm Sound row, 26 px below the sound row.
        val labelY   = soundY + 26
        g.fill(px + 8, labelY + 4, px + 12, labelY + 14, dotColor)
    }

    private fun overlayDisplay(g: GuiGraphicsExtractor, f: Font, cY: Int) {
        g.text(f, "Pick display colour:", px + 8, cY + 2, COL_LABEL, false)
    }

    // ── Preview ──────────────────────────────────────────────────────────

    private fun renderPreview(g: GuiGraphicsExtractor, f: Font) {
        // The screen area runs from pvx + 8 to pvx + 160 and from py + 26 to py + 244; the watch
        // is centred there at cy = py + 26 + 218 / 2 = py + 135.
        val pw = PREV_W
        val ph = PH
        g.fill(pvx, py, pvx + pw, py + ph, BG_PREV)
        g.submitOutline(pvx, py, pw, ph, BORDER)

        g.centeredText(f, "Preview", pvx + pw / 2, py + 8, COL_LABEL)
        g.fill(pvx + 8, py + 26, pvx + pw - 8, py + ph - 56, 0xFF080810.toInt())

        if (!data.screenEnabled) {
            g.centeredText(f, "[ OFF ]", pvx + pw / 2, py + (ph - 56) / 2, 0xFF333344.toInt())
        } else {
            val argbColor = hexToARGB(data.displayColor)
            val (hr, min, _) = currentLiveTime()

            
            // isPM comes from the 24-hour value before conversion; dispHr then maps 0 to 12 and
            // 13–23 to 1–11, so 00:40 reads 12:40 AM.
            val isPM = hr >= 12
            var dispHr = hr
            if (!data.use24HourFormat) { 
                dispHr %= 12
                if (dispHr == 0) dispHr = 12 
            }

            val cx = pvx + pw / 2
            val cy = py + 26 + (ph - 56 - 26) / 2

            // Draw the watch body frame
            g.fill(cx - 30, cy - 60, cx + 30, cy + 60, 0xFF111111.toInt())
            // A 60 × 120 rectangle lies behind a 90 × 90 case; four 10-px bands then frame a 70 ×
            // 70 dark face, all centred on cx, cy.
            g.fill(cx - 45, cy - 45, cx + 45, cy + 45, 0xFF444444.toInt())
            g.fill(cx - 45, cy - 45, cx + 45, cy - 35, 0xFF222222.toInt())
            g.fill(cx - 45, cy + 35, cx + 45, cy + 45, 0xFF222222.toInt())
            g.fill(cx - 45, cy - 35, cx - 35, cy + 35, 0xFF222222.toInt())
            g.fill(cx + 35, cy - 35, cx + 45, cy + 35, 0xFF222222.toInt())
            g.fill(cx - 35, cy - 35, cx + 35, cy + 35, 0xFF050505.toInt())

            // Seven-segment digit layout
            val digitW = 8
            val digitH = 14
            val spacing = 3
            val colonW = 4
            // 4 × 8 + 4 × 3 + 4 = 48 px, so the digits start 24 px left of cx.
            val totalW = digitW * 4 + spacing * 4 + colonW
            val startX = cx - totalW / 2
            val startY = cy - digitH / 2

            if (data.showNumbers) {
                // Plain text digits
                val mStr = "%02d:%02d".format(dispHr, min)
                val scale = 1.5f
                g.pose().pushMatrix()
                // Subtracting half of the scaled width and line height centres the 1.5× text on
                // cx, cy.
                g.pose().translate(cx - f.width(mStr) * scale / 2, cy - f.lineHeight * scale / 2)
                g.pose().scale(scale, scale)
                g.text(f, mStr, 0, 0, argbColor, false)
                g.pose().popMatrix()
            } else {
                // Seven-segment digits
                var currX = startX
                
                // Hour tens
                drawGuiDigit(g, currX, startY, digitW, digitH, dispHr / 10, argbColor)
                currX += digitW + spacing
                
                // Hour units
                drawGuiDigit(g, currX, startY, digitW, digitH, dispHr % 10, argbColor)
                currX += digitW + spacing
                
                // Colon divider
                drawGuiColon(g, currX, startY, colonW, digitH, argbColor)
                currX += colonW + spacing
                
                // Minute tens
                drawGuiDigit(g, currX, startY, digitW, digitH, min / 10, argbColor)
                currX += digitW + spacing
                
                // Minute units
                drawGuiDigit(g, currX, startY, digitW, digitH, min % 10, argbColor)
            }

            // AM/PM marker on the preview
            if (!data.use24HourFormat) {
                val ampm = if (isPM) "PM" else "AM"
                g.pose().pushMatrix()
                val scale = 0.65f
                val textX = cx + totalW / 2 + 3
                // Centres the 0.65× text on the digit row; textY stays a Float because lineHeight
                // * scale is fractional.
                val textY = startY + digitH / 2 - f.lineHeight * scale / 2
                g.pose().translate(textX.toFloat(), textY)
                g.pose().scale(scale, scale)
                g.text(f, ampm, 0, 0, argbColor, false)
                g.pose().popMatrix()
            }
        }

        // Colour bar
        g.fill(pvx + 8, py + ph - 50, pvx + pw - 8, py + ph - 34, hexToARGB(data.displayColor))
        // The label shows the stored string upper-cased, while the bar above shows the value
        // hexToARGB parses from it, including its fallback colour.
        g.centeredText(f, "#${data.displayColor.uppercase()}", pvx + pw / 2, py + ph - 28, COL_LABEL)

        // Mode label
        val modeLabel = when (data.timeMode) {
            TimeMode.SYSTEM -> "System Time"
            TimeMode.CUSTOM -> "Custom Time"
            TimeMode.GAME   -> "Game Time"
        }
        g.centeredText(f, modeLabel, pvx + pw / 2, py + ph - 16, 0xFF445566.toInt())
    }

    // ── ColorButton ──────────────────────────────────────────────────────

    inner class ColorButton(
        x: Int, y: Int, w: Int, h: Int,
        val colorHex: String,
        val isSelected: () -> Boolean,
        val onClick: () -> Unit
    ) : AbstractButton(x, y, w, h, Component.empty()) {

        /**
         * The selection outline takes precedence over hover, and both are drawn 1 px outside the
         * button. x, y, width and height here are the inherited AbstractButton properties, since
         * the constructor parameters are not properties.
         */
        override fun extractContents(g: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, partialTick: Float) {
            val color   = hexToARGB(colorHex)
            g.fill(x, y, x + width, y + height, color)
            if (isSelected()) {
                g.submitOutline(x - 1, y - 1, width + 2, height + 2, 0xFFFFFFFF.toInt())
            } else if (isHovered) {
                g.submitOutline(x - 1, y - 1, width + 2, height + 2, 0xFFAAAAAA.toInt())
            }
        }

        override fun onPress(inputWithModifiers: InputWithModifiers) = onClick()
        /**
         * Nothing is announced for a swatch.
         */
        override fun updateWidgetNarration(builder: NarrationElementOutput) = Unit
    }

    // ── Code-driven HUD Font Helpers ─────────────────────────────────────

    private fun drawGuiDigit(g: GuiGraphicsExtractor, x: Int, y: Int, w: Int, h: Int, digit: Int, colorARGB: Int) {
        // t is 20% of the width with a floor of 1, so the 8-px watch digits get 1-px segments and
        // 6-px horizontal bars.
        val t = (w * 0.2f).toInt().coerceAtLeast(1)
        // DIGIT_SEGMENTS is indexed without a range check, so digit must be 0–9.
        val mask = DIGIT_SEGMENTS[digit]
        val segRects = arrayOf(
            intArrayOf(x + t, y, w - 2 * t, t), // Top
            intArrayOf(x + w - t, y + t, t, h / 2 - 1 - t), // Top-Right
            intArrayOf(x + w - t, y + h / 2 + 1, t, h / 2 - 1 - t), // Bottom-Right
            intArrayOf(x + t, y + h - t, w - 2 * t, t), // Bottom
            intArrayOf(x, y + h / 2 + 1, t, h / 2 - 1 - t), // Bottom-Left
            intArrayOf(x, y + t, t, h / 2 - 1 - t), // Top-Left
            intArrayOf(x + t, y + h / 2 - t / 2, w - 2 * t, t)  // Middle
        )
        // Bit i of the mask turns on segRects[i], in the order of the bit mapping listed above
        // DIGIT_SEGMENTS.
        for (i in 0 until 7) {
            if ((mask and (1 shl i)) != 0) {
                val seg = segRects[i]
                g.fill(seg[0], seg[1], seg[0] + seg[2], seg[1] + seg[3], colorARGB)
            }
        }
    }

    private fun drawGuiColon(g: GuiGraphicsExtractor, x: Int, y: Int, w: Int, h: Int, colorARGB: Int) {
        // With the 4-px colon width, t = 1, so for the 14-px watch digits the two dots cover rows
        // y + 5 and y + 8 at column x + 2.
        val t = (w * 0.4f).toInt().coerceAtLeast(1)
        g.fill(x + w / 2 - t / 2, y + h / 2 - t * 2, x + w / 2 - t / 2 + t, y + h / 2 - t * 2 + t, colorARGB)
        g.fill(x + w / 2 - t / 2, y + h / 2 + t, x + w / 2 - t / 2 + t, y + h / 2 + t * 2, colorARGB)
    }

    // ── Utils ────────────────────────────────────────────────────────────

    private fun hexToARGB(hex: String): Int {
        // Removes leading '#' characters, parses the first six remaining characters as hex and
        // forces alpha to 0xFF; "fff" parses as 0x000FFF, not as a shorthand, and anything
        // unparsable is caught.
        return try {
            0xFF000000.toInt() or hex.trimStart('#').take(6).toInt(16)
        } catch (e: Exception) {
            0xFF00FF41.toInt() // Default fallback color
        }
    }

    /**
     * Passes the pressed Button to the handler so toggles can rewrite their own label without a
     * rebuild.
     */
    private fun btn(label: String, x: Int, y: Int, w: Int, h: Int, action: (Button) -> Unit): Button =
        Button.builder(Component.literal(label)) { action(it) }.bounds(x, y, w, h).build()

    /**
     * Returning false means opening this screen does not pause a single-player game.
     */
    override fun isPauseScreen(): Boolean = false
}


/**
 * Extension form of the outline helper, private to this file; the four 1-px fills lie inside the
 * given rectangle and overlap at the corners.
 */
private fun GuiGraphicsExtractor.submitOutline(x: Int, y: Int, w: Int, h: Int, color: Int) {
    fill(x, y, x + w, y + 1, color)
    fill(x, y + h - 1, x + w, y + h, color)
    fill(x, y, x + 1, y + h, color)
    fill(x + w - 1, y, x + w, y + h, color)
}
