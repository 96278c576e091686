/*
 * Edits a working copy of one clock's settings, and the Save & Close button sends that copy to the
 * server in a ClockUpdatePacket for blockPos. The constructor copies initialData with a new list
 * of copied alarms, so alarm edits land on those copies. No other path in this class sends a
 * packet. rebuild() throws away and recreates every widget for the active tab, choosing the tab
 * set from the block found at blockPos. extractRenderState draws the panels, tab highlight and
 * text overlays around those widgets each frame and finishes with a live preview, while
 * adjustHour/adjustMinute persist across rebuilds and feed both the Settings overlay and the
 * custom time.
 */
package com.solvafen.client.screen

import com.solvafen.block.NormalAnalogClockBlock
import com.solvafen.block.PinkDeskClockBlock
import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.data.AlarmSound
import com.solvafen.data.ClockData
import com.solvafen.data.TimeMode
import com.solvafen.network.ClockUpdatePacket
import com.solvafen.registry.ModBlocks
import com.solvafen.registry.ModSounds
import java.time.LocalTime
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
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
import net.minecraft.network.chat.Component
import net.minecraft.world.level.block.Block

/**
 * Clock settings screen.
 *
 * LAYOUT
 * ──────────────────────────────────────────────────────────────────────────
 *  [ Settings Panel  (PW px) ] [ Preview Panel  (PREV_W px) ]
 *
 *  The preview panel is permanently on the right so the player can always
 *  see what the clock will show.
 *
 * TABS  (Settings Panel)
 * ──────────────────────────────────────────────────────────────────────────
 *  Settings  – time mode, cycle h/m, screen on/off, 24h toggle, anim mode
 *  Alarms    – time fields, ON/OFF, beep sound picker
 *  Display   – colour swatches, seconds / number-font toggle
 *
 * TIME CYCLING
 * ──────────────────────────────────────────────────────────────────────────
 *  The four buttons (<<HOUR HOUR>> / <<MIN MIN>>) step the hour / minute
 *  value forward or backward.  adjustHour / adjustMinute keep their
 *  position between rebuilds.  Mode cycle order is:
 *    SYSTEM → CUSTOM → GAME → SYSTEM
 *
 * COLOUR SYSTEM
 * ──────────────────────────────────────────────────────────────────────────
 *  Colours are stored as hex strings (see ClockData).
 *  hexToARGB() converts to 0xFF_RRGGBB for GuiGraphicsExtractor.
 */
class ClockScreen(
    private val blockPos: BlockPos,
    private val initialData: ClockData
) : Screen(Component.literal("Clock Settings")) {

    /**
     * Tab ordinals double as slot indices for the three-tab highlight in extractRenderState, so
     * the declaration order must match the button order Settings, Alarms, Display.
     */
    private enum class Tab { SETTINGS, ALARMS, DISPLAY }

    // ── State ──────────────────────────────────────────────────────────────
    private val data = initialData.copy(alarms = initialData.alarms.map { it.copy() }.toMutableList())
    /**
     * Survives rebuild() calls, so recreating widgets does not reset the tab; rebuild() moves it
     * back to SETTINGS when the current block's tab set has no matching tab.
     */
    private var activeTab      = Tab.SETTINGS
    private var activeAlarmIndex = 0   // single alarm

    // Cycling hour / minute for the Settings tab.
    // Initialised in init() and updated by the << >> buttons.
    private var adjustHour   = 0
    /**
     * Both counters are set only in init(), by the mode button and by the arrow buttons, so the
     * large time in the Settings overlay shows these values rather than a ticking clock.
     */
    private var adjustMinute = 0

    // ── Dimensions ─────────────────────────────────────────────────────────
    private val PW      = 258    // panel width
    /**
     * The preview strip reuses PH as its height, and init() centres the combined width PW + GAP +
     * PREV_W on screen.
     */
    private val PH      = 300    // panel height
    private val PREV_W  = 168    // preview strip width
    private val GAP     = 8      // gap between panel and preview
    /**
     * With PW 258, GAP 8 and PREV_W 168 the combined width is 434, so on an 854-px-wide screen px
     * is 210 and pvx is 476.
     */
    private var px      = 0      // computed in init()
    private var py      = 0
    private var pvx     = 0      // preview x = px + PW + GAP

    // ── Colours ────────────────────────────────────────────────────────────
    private val BG_PANEL  = 0xDE0C0C1E.toInt()
    /**
     * Colour literals with the top bit set are Long in Kotlin; toInt() keeps the same 32 ARGB bits
     * as a negative Int, which is what fill() and text() take.
     */
    private val BG_PREV   = 0xDE05050F.toInt()
    private val BORDER    = 0xFF2244AA.toInt()
    private val TAB_ACTIVE= 0x992255BB.toInt()
    private val COL_LABEL = 0xFF8899CC.toInt()
    private val COL_TITLE = 0xFFAABBFF.toInt()

    // 7-segment lookup for GUI-scale drawing (no MC font used).
    private val DIGIT_SEGMENTS = intArrayOf(
        0b0111111, 0b0000110, 0b1011011, 0b1001111, 0b1100110,
        0b1101101, 0b1111101, 0b0000111, 0b1111111, 0b1101111
    )

    /**
     * Returning false means opening this screen does not pause a single-player game.
     */
    override fun isPauseScreen() = false

    // ── Init ───────────────────────────────────────────────────────────────

    override fun init() {
        // Runs when the screen opens and again when the window is resized, so the panel origin is
        // recomputed from the new width and height each time.
        super.init()
        val totalW = PW + GAP + PREV_W
        px  = (width - totalW) / 2
        py  = (height - PH) / 2
        pvx = px + PW + GAP

        // Seed the h/m cycle counters from the current time of the active mode.
        val hm = currentGameTime()
        // After any arrow press the mode is CUSTOM with customHour/customMinute equal to the
        // counters, so a second init() from a resize reproduces the same values.
        adjustHour   = hm.first
        adjustMinute = hm.second

        // Must come after px, py and pvx are set, because every widget position is derived from
        // them.
        rebuild()
    }

    /**
     * Returns the (hour, minute) that represents "now" in the *current* time
     * mode.  Used for seeding adjustHour / adjustMinute.
     */
    private fun currentGameTime(): Pair<Int, Int> = when (data.timeMode) {
        // SYSTEM reads the local clock of the client machine through LocalTime.now().
        TimeMode.SYSTEM -> {
            val t = LocalTime.now()
            Pair(t.hour, t.minute)
        }
        TimeMode.CUSTOM -> Pair(data.customHour, data.customMinute)
        else -> minecraft?.level?.let {
            // Any mode other than SYSTEM and CUSTOM reads the overworld clock of the client's
            // level; with no level loaded the elvis below yields 00:00.
            DigitalClockBlockEntity.calculateHM(it.overworldClockTime)
        } ?: Pair(0, 0)
    }

    /**
     * Live ticking time for the preview.
     * Separate from currentGameTime(), which seeds the cycle counters.
     */
    private fun currentLiveTime(): Triple<Int, Int, Int> = when (data.timeMode) {
        // Called every frame from renderPreview, so SYSTEM and GAME previews tick by themselves
        // while CUSTOM stays fixed with seconds at 0.
        TimeMode.SYSTEM -> {
            val t = LocalTime.now()
            Triple(t.hour, t.minute, t.second)
        }
        TimeMode.CUSTOM -> Triple(data.customHour, data.customMinute, 0)
        else -> minecraft?.level?.let {
            DigitalClockBlockEntity.calculateHMS(it.overworldClockTime)
        } ?: Triple(0, 0, 0)
    }

    // ── Rebuild widgets (called on every tab switch) ───────────────────────

    private fun rebuild() {
        // Clearing first matters because rebuild() runs again on every tab click, arrow press,
        // swatch click and font toggle; without it buttons would stack on top of each other.
        clearWidgets()
        val level = minecraft?.level
        // The block is looked up again from the client level on every rebuild, so the tab set
        // follows whatever block is at blockPos at that moment.
        val block = level?.getBlockState(blockPos)?.block
        val isLedAnalogClock = isLedAnalog(block)

        // The tab row sits 6 px inside the panel top; extractRenderState derives the highlight
        // from the same TAB_Y.
        val TAB_Y = py + 6
        // Here analog clocks are recognised by block type, while tabSettings, tabDisplay and
        // extractRenderState compare against a list of registered analog blocks.
        val isAnalogClock = block is NormalAnalogClockBlock
        if (isLedAnalogClock) {
            // 2 tabs for LED analog clocks: Settings, Display
            val TW = (PW - 6) / 2
            listOf("Settings", "Display").forEachIndexed { i, lbl ->
                addRenderableWidget(btn(lbl, px + 2 + i * (TW + 1), TAB_Y, TW, 15) {
                    // Only indices 0 and 1 exist in this layout, so index 1 maps to DISPLAY and
                    // ALARMS cannot be chosen.
                    activeTab = when (i) {
                        0 -> Tab.SETTINGS
                        else -> Tab.DISPLAY
                    }
                    rebuild()
                })
            }
            // Runs before the tab content is built, so an ALARMS value left over from another
            // layout shows Settings instead of alarm widgets.
            if (activeTab == Tab.ALARMS) activeTab = Tab.SETTINGS
        } else if (!isAnalogClock) {
            // 3 tabs for other clocks
            val TW = (PW - 6) / 3
            listOf("Settings", "Alarms", "Display").forEachIndexed { i, lbl ->
                addRenderableWidget(btn(lbl, px + 2 + i * (TW + 1), TAB_Y, TW, 15) {
                    activeTab = when (i) {
                        0 -> Tab.SETTINGS
                        1 -> Tab.ALARMS
                        else -> Tab.DISPLAY
                    }
                    rebuild()
                })
            }
        } else {
            // Normal analog clocks get no tab buttons; settings only.
            activeTab = Tab.SETTINGS
        }

        // Tab content starts 22 px below the tab row; extractRenderState computes the same cY for
        // the overlays, keeping widgets and overlay text aligned.
        val cY = TAB_Y + 22
        when (activeTab) {
            Tab.SETTINGS -> tabSettings(cY)
            Tab.ALARMS   -> tabAlarms(cY)
            Tab.DISPLAY  -> tabDisplay(cY)
        }

        // Save button — always at the bottom of the left panel.
        addRenderableWidget(btn("Save & Close", px + PW/2 - 58, py + PH - 24, 116, 18) {
            // Sends the edited copy; with no connection nothing is sent, but the screen still
            // closes and the edits go with it.
            Minecraft.getInstance().connection?.send(ClockUpdatePacket(blockPos, data))
            onClose()
        })
    }

    // ── Tab: Settings ──────────────────────────────────────────────────────

    private fun tabSettings(cY: Int) {
        // Looks the block up again rather than receiving it from rebuild(); the analog test here
        // is the explicit list of registered analog blocks.
        val level = minecraft?.level
        val block = level?.getBlockState(blockPos)?.block
        val isLedAnalogClock = isLedAnalog(block)

        val isAnalogClock = block == ModBlocks.NORMAL_ANALOG_CLOCK.get() ||
                            block == ModBlocks.SMALL_NORMAL_ANALOG_CLOCK.get() ||
                            block == ModBlocks.ORANGE_ANALOG_CLOCK.get() ||
                            block == ModBlocks.BLACK_ANALOG_CLOCK.get() ||
                            block == ModBlocks.YELLOW_ANALOG_CLOCK.get() ||
                            block == ModBlocks.RED_ANALOG_CLOCK.get() ||
                            block == ModBlocks.GREEN_ANALOG_CLOCK.get() ||
                            block == ModBlocks.PURPLE_ANALOG_CLOCK.get() ||
                            block == ModBlocks.MAGENTA_ANALOG_CLOCK.get()
        // Rows advance through y: mode button at cY + 20, arrows at cY + 46, toggles at cY + 78;
        // overlaySettings hard-codes its HOUR/MIN labels at cY + 53 inside the 22-px arrow row, so
        // changing these steps separates buttons from their labels.
        var y = cY + 20

        val modeStr = when (data.timeMode) {
            TimeMode.SYSTEM -> "[ System Time ]"
            TimeMode.CUSTOM -> "[ Custom Time ]"
            TimeMode.GAME   -> "[ Game Time ]"
        }
        // Updates only its own label instead of calling rebuild(), so other widgets are left
        // alone; the counters are re-seeded so the big time shows the new mode's time.
        addRenderableWidget(btn(modeStr, px + 8, y, PW - 16, 18) {
            data.timeMode = when (data.timeMode) {
                TimeMode.SYSTEM -> TimeMode.CUSTOM
                TimeMode.CUSTOM -> TimeMode.GAME
                TimeMode.GAME   -> TimeMode.SYSTEM
            }
            val newMode = when (data.timeMode) {
                TimeMode.SYSTEM -> "[ System Time ]"
                TimeMode.CUSTOM -> "[ Custom Time ]"
                TimeMode.GAME   -> "[ Game Time ]"
            }
            it.message = Component.literal(newMode)
            // Reset the cycle counters to match the new mode's current time.
            val hm = currentGameTime()
            adjustHour   = hm.first
            adjustMinute = hm.second
        })
        y += 26

        // Hour column
        val colH = px + 14
        // Minute column
        val colM = px + 14 + 118

        // << and >> buttons — each press updates the value and switches the
        // clock to custom time.
        val updateCustom = {
            data.timeMode = TimeMode.CUSTOM
            data.customHour = adjustHour
            data.customMinute = adjustMinute
            rebuild()
        }

        // Adding 24 before % 24 keeps the result non-negative, because Kotlin's % keeps the sign
        // of the dividend: from 0, (0 - 1 + 24) % 24 = 23 rather than -1. updateCustom() then
        // rebuilds so the mode button reads Custom Time.
        addRenderableWidget(btn("<<", colH, y, 26, 22) { adjustHour = (adjustHour - 1 + 24) % 24; updateCustom() })
        // From 23, (23 + 1) % 24 = 0.
        addRenderableWidget(btn(">>", colH + 62, y, 26, 22) { adjustHour = (adjustHour + 1) % 24; updateCustom() })

        // Minutes wrap over 60 the same way without carrying into the hour: 00 minus one minute
        // gives 59 with the hour unchanged.
        addRenderableWidget(btn("<<", colM, y, 26, 22) { adjustMinute = (adjustMinute - 1 + 60) % 60; updateCustom() })
        addRenderableWidget(btn(">>", colM + 62, y, 26, 22) { adjustMinute = (adjustMinute + 1) % 60; updateCustom() })

        y += 32  // +4 gap so time buttons don't crowd the toggle row

        // Normal analog clocks get only the mode and arrow rows; LED analog clocks get one
        // full-width Screen button and no mute button; every other clock gets Screen and mute side
        // by side at (258 - 20) / 2 = 119 px each, plus the format row.
        if (!isAnalogClock) {
            // Mute and Screen toggles
            val hw = if (isLedAnalogClock) PW - 16 else (PW - 20) / 2
            // Toggle buttons rewrite their own label through it.message instead of calling
            // rebuild(), so no other widget is recreated.
            addRenderableWidget(btn(if (data.screenEnabled) "Screen: ON" else "Screen: OFF", px + 8, y, hw, 18) {
                data.screenEnabled = !data.screenEnabled
                it.message = Component.literal(if (data.screenEnabled) "Screen: ON" else "Screen: OFF")
            })
            if (!isLedAnalogClock) {
                addRenderableWidget(btn(if (data.alarmGlobalMute) "Alarms: MUTED" else "Alarms: ON", px + 8 + hw + 4, y, hw, 18) {
                    data.alarmGlobalMute = !data.alarmGlobalMute
                    it.message = Component.literal(if (data.alarmGlobalMute) "Alarms: MUTED" else "Alarms: ON")
                })
            }
            y += 24

            // 24-hour format toggle
            addRenderableWidget(btn(if (data.use24HourFormat) "Format: 24-Hour" else "Format: 12-Hour", px + 8, y, PW - 16, 18) {
                data.use24HourFormat = !data.use24HourFormat
                it.message = Component.literal(if (data.use24HourFormat) "Format: 24-Hour" else "Format: 12-Hour")
            })
            y += 24
        }

        // Animation mode — round clock only.
        val isRoundClock = block == ModBlocks.ROUND_DIGITAL_CLOCK.get()

        // The extra 24 px leaves an empty row between the toggles and the animation button.
        if (isRoundClock) {
            y += 24
            val animStr = when (data.animMode) {
                0 -> "Anim: Fill"; 1 -> "Anim: Dot";
                2 -> "Anim: Sweep"; else -> "Anim: Breathe"
            }
            addRenderableWidget(btn(animStr, px + 8, y, PW - 16, 18) {
                // animMode cycles 0, 1, 2, 3, 0; any stored value above 3 is labelled Breathe, and
                // the next press wraps it with % 4, e.g. 5 becomes 2.
                data.animMode = (data.animMode + 1) % 4
                val str = when (data.animMode) {
                    0 -> "Anim: Fill"; 1 -> "Anim: Dot";
                    2 -> "Anim: Sweep"; else -> "Anim: Breathe"
                }
                it.message = Component.literal(str)
            })
        }
    }

    // ── Tab: Alarms ────────────────────────────────────────────────────────

    private fun tabAlarms(cY: Int) {
        // Edits only data.alarms[0], so the alarms list must hold at least one entry when this tab
        // opens; overlayAlarms recomputes the same geometry to place its labels.
        var y     = cY + 12
        val alarm = data.alarms[0]  // manage a single alarm
        val BOX_W = 62               // HH/MM box width
        val BOX_H = 34               // HH/MM box height
        // Centre the HH : MM fields horizontally on the panel.
        val centerX = px + PW/2
        // The HH box spans centre - 72 to centre - 10 and the MM box centre + 10 to centre + 72,
        // leaving a 20-px gap where overlayAlarms draws the colon.
        val hhX = centerX - BOX_W - 10   // left edge of HH box
        val mmX = centerX + 10           // left edge of MM box

        // HH field
        val hhBox = EditBox(minecraft!!.font, hhX, y, BOX_W, BOX_H,
            Component.literal("HH"))
        hhBox.setMaxLength(2)
        hhBox.setValue("%02d".format(alarm.hour))
        // The filter rejects any edit that would leave a non-digit, and setMaxLength(2) caps the
        // length, so the responder only sees up to two digits.
        hhBox.setFilter { s -> s.all { it.isDigit() } }
        // Out-of-range input such as 24 or 99 stays in the box but is not written to alarm.hour,
        // which keeps its previous value; minutes above 59 are handled the same way.
        hhBox.setResponder { s -> s.toIntOrNull()?.let { if (it in 0..23) alarm.hour = it } }
        addRenderableWidget(hhBox)

        // MM field
        val mmBox = EditBox(minecraft!!.font, mmX, y, BOX_W, BOX_H,
            Component.literal("MM"))
        mmBox.setMaxLength(2)
        mmBox.setValue("%02d".format(alarm.minute))
        mmBox.setFilter { s -> s.all { it.isDigit() } }
        mmBox.setResponder { s -> s.toIntOrNull()?.let { if (it in 0..59) alarm.minute = it } }
        addRenderableWidget(mmBox)

        // ON/OFF toggle, anchored to the right of the MM field.
        addRenderableWidget(btn(if (alarm.enabled) "ON" else "OFF", mmX + BOX_W + 8, y + 7, 42, 20) {
            alarm.enabled = !alarm.enabled
            it.message = Component.literal(if (alarm.enabled) "ON" else "OFF")
        })

        // The y + 7 on the toggle centres its 20-px height in the 34-px box row; this step moves
        // past that row plus a 10-px gap, the same soundY that overlayAlarms computes.
        y += BOX_H + 10

        // ── Beep sound selector (3-column grid) ────────────────────────────
        // Selecting a sound also plays it once.
        val soundBW = (PW - 8) / 3
        // (258 - 8) / 3 = 83 px per button at px + 4 + i * 84; the three AlarmSound entries fit
        // one row, and overlayAlarms uses the same formula for its highlight.
        AlarmSound.entries.forEachIndexed { si, sound ->
            addRenderableWidget(btn(sound.displayName, px + 4 + si * (soundBW + 1), y, soundBW, 17) {
                // Choosing a sound stores it on the alarm copy and previews it through the UI
                // sound channel with pitch and volume both 1.
                alarm.sound = sound
                // The when is exhaustive over AlarmSound, so a new entry makes this and the Play
                // button's when fail to compile until it is mapped to a sound event.
                val soundEvent = when (sound) {
                    AlarmSound.BEEP_CLASSIC   -> ModSounds.ALARM_BEEP_CLASSIC
                    AlarmSound.BEEP_DOUBLE    -> ModSounds.ALARM_BEEP_DOUBLE
                    AlarmSound.BEEP_ASCENDING -> ModSounds.ALARM_BEEP_ASCENDING
                }
                // With no client instance or sound manager the call is skipped and only the
                // selection changes.
                minecraft?.soundManager?.play(
                    SimpleSoundInstance.forUI(soundEvent.get(), 1f, 1f)
                )
            })
        }
        // Moves past the 17-px sound row plus 9 px; overlayAlarms places its status dot at this
        // same soundY + 26.
        y += 26

        // ── Preview / Test button ──────────────────────────────────────────
        // Full-width button — plays the selected alarm sound.
        addRenderableWidget(btn("Play Alarm Sound", px + 8, y, PW - 16, 18) {
            // Plays whatever sound the alarm holds now, including one that came from the saved
            // data rather than a click in this session.
            val soundEvent = when (alarm.sound) {
                AlarmSound.BEEP_CLASSIC   -> ModSounds.ALARM_BEEP_CLASSIC
                AlarmSound.BEEP_DOUBLE    -> ModSounds.ALARM_BEEP_DOUBLE
                AlarmSound.BEEP_ASCENDING -> ModSounds.ALARM_BEEP_ASCENDING
            }
            minecraft?.soundManager?.play(
                SimpleSoundInstance.forUI(soundEvent.get(), 1f, 1f)
            )
        })
    }

    // ── Tab: Display ───────────────────────────────────────────────────────

    private fun tabDisplay(cY: Int) {
        // Colour swatch grid  (4 columns)
        val SW   = 54   // button width
        // Swatches fill a 4-column grid row by row: swatch i sits at column i % 4 and row i / 4,
        // so the sixth swatch (i = 5) lands at x = px + 66, y = cY + 44.
        val SH   = 26   // button height
        val COLS = 4

        for ((i, hex) in ClockData.PALETTE.withIndex()) {
            val col = i % COLS
            val row = i / COLS
            // The selection lambda is evaluated every frame, so the white outline follows
            // data.displayColor; a click sets the colour and then recreates the widgets.
            addRenderableWidget(ColorButton(
                px + 8 + col * (SW + 4), cY + 12 + row * (SH + 6), SW, SH,
                hex,
                { data.displayColor == hex },
                { data.displayColor = hex; rebuild() }
            ))
        }

        val level = minecraft?.level
        val block = level?.getBlockState(blockPos)?.block

        val isAnalogClock = block == ModBlocks.NORMAL_ANALOG_CLOCK.get() ||
                            block == ModBlocks.SMALL_NORMAL_ANALOG_CLOCK.get() ||
                            block == ModBlocks.ORANGE_ANALOG_CLOCK.get() ||
                            block == ModBlocks.BLACK_ANALOG_CLOCK.get() ||
                            block == ModBlocks.YELLOW_ANALOG_CLOCK.get() ||
                            block == ModBlocks.RED_ANALOG_CLOCK.get() ||
                            block == ModBlocks.GREEN_ANALOG_CLOCK.get() ||
                            block == ModBlocks.PURPLE_ANALOG_CLOCK.get() ||
                            block == ModBlocks.MAGENTA_ANALOG_CLOCK.get()

        if (isAnalogClock) {
            // Placed at cY + 12 + 2 * 32 + 4 = cY + 80, just below two swatch rows of 26 px with
            // 6-px gaps.
            val sY = cY + 12 + 2 * (SH + 6) + 4
            addRenderableWidget(btn(if (data.showSeconds) "Hide Seconds" else "Show Seconds", px + 8, sY, PW - 16, 18) {
                data.showSeconds = !data.showSeconds
                it.message = Component.literal(if (data.showSeconds) "Hide Seconds" else "Show Seconds")
            })
        } else if (!isLedAnalog(block) && block !is PinkDeskClockBlock) {
            // Font mode toggle.
            val sY = cY + 12 + 2 * (SH + 6) + 4
            // showNumbers true makes renderPreview draw font text and false makes it draw segment
            // digits, which is why true is labelled Pixel; this toggle is offered only to clocks
            // that are neither analog, LED analog nor PinkDeskClockBlock.
            addRenderableWidget(btn(if (data.showNumbers) "Font: Pixel" else "Font: 7-Segment", px + 8, sY, PW - 16, 18) {
                data.showNumbers = !data.showNumbers
                it.message = Component.literal(if (data.showNumbers) "Font: Pixel" else "Font: 7-Segment")
                rebuild()
            })
        }
    }

    /**
     * Compares against the four registered LED analog block instances; any other block counts as
     * non-LED.
     */
    private fun isLedAnalog(block: Block?) =
        block == ModBlocks.LED_ANALOG_CLOCK.get() ||
        block == ModBlocks.LARGE_LED_ANALOG_CLOCK.get() ||
        block == ModBlocks.WHITE_LCD_LED_ANALOG_CLOCK.get() ||
        block == ModBlocks.WHITE_LARGE_LED_ANALOG_CLOCK.get()


    // ── Render ─────────────────────────────────────────────────────────────

    override fun extractBackground(guiGraphics: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, partialTick: Float) {
        // Dims everything behind the panels with a translucent black fill.
        guiGraphics.fill(0, 0, width, height, 0xAA000000.toInt())
    }

    /**
     * Called every frame; nothing is cached, so the block lookup and the live time read happen on
     * each call.
     */
    override fun extractRenderState(guiGraphics: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, tickDelta: Float) {
        val f = minecraft!!.font

        // ── Settings / Alarms / Display panel background ──────────────────
        guiGraphics.fill(px, py, px + PW, py + PH, BG_PANEL)
        // The outline lies on the panel rectangle's outermost pixels, not outside it.
        submitOutline(guiGraphics, px, py, PW, PH, BORDER)

        // ── Title (scaled 1.5×) ───────────────────────────────────────────
        guiGraphics.pose().pushMatrix()
        // Translate comes before scale, so the offset is in unscaled screen pixels and the 1.5×
        // title starts 18 px above the panel's top edge.
        guiGraphics.pose().translate((px + 10).toFloat(), (py - 18).toFloat())
        guiGraphics.pose().scale(1.5f, 1.5f)
        guiGraphics.text(f, "Digital Clock", 0, 0, 0xFF00EE88.toInt(), true)
        guiGraphics.pose().popMatrix()

        // ── Tab highlight — drawn here, behind the widgets ────────────────
        // Order: tab fill → super.extractRenderState (widgets on top) → custom overlays.
        val TAB_Y = py + 6
        val level = minecraft?.level
        val block = level?.getBlockState(blockPos)?.block
        val isLedAnalogClock = isLedAnalog(block)
        val isAnalogClock = block == ModBlocks.NORMAL_ANALOG_CLOCK.get() || 
                            block == ModBlocks.SMALL_NORMAL_ANALOG_CLOCK.get() || 
                            block == ModBlocks.ORANGE_ANALOG_CLOCK.get() || 
                            block == ModBlocks.BLACK_ANALOG_CLOCK.get() ||
                            block == ModBlocks.YELLOW_ANALOG_CLOCK.get() ||
                            block == ModBlocks.RED_ANALOG_CLOCK.get() ||
                            block == ModBlocks.GREEN_ANALOG_CLOCK.get() ||
                            block == ModBlocks.PURPLE_ANALOG_CLOCK.get() ||
                            block == ModBlocks.MAGENTA_ANALOG_CLOCK.get()

        // In the two-slot highlight any tab other than SETTINGS maps to the second slot, which is
        // where Display sits in the two-tab layout.
        if (isLedAnalogClock || isAnalogClock) {
            val TW = (PW - 6) / 2
            val tabIdx = if (activeTab == Tab.SETTINGS) 0 else 1
            guiGraphics.fill(px + 2 + tabIdx * (TW + 1), TAB_Y, px + 2 + tabIdx * (TW + 1) + TW, TAB_Y + 15, TAB_ACTIVE)
        } else {
            val TW = (PW - 6) / 3
            // The three-tab highlight uses Tab.ordinal as the slot, e.g. DISPLAY (ordinal 2) fills
            // from px + 172 to px + 256.
            guiGraphics.fill(px + 2 + activeTab.ordinal * (TW + 1), TAB_Y, px + 2 + activeTab.ordinal * (TW + 1) + TW, TAB_Y + 15, TAB_ACTIVE)
        }

        val cY = TAB_Y + 22

        // ── Vanilla widget rendering (text fields, tab buttons, action btns)
        super.extractRenderState(guiGraphics, mouseX, mouseY, tickDelta)

        // ── Custom overlays drawn INSIDE the active tab ────────────────────
        when (activeTab) {
            Tab.SETTINGS -> overlaySettings(guiGraphics, f, cY)
            Tab.ALARMS   -> overlayAlarms(guiGraphics, f, cY)
            Tab.DISPLAY  -> overlayDisplay(guiGraphics, f, cY)
        }

        // ── Preview strip ──────────────────────────────────────────────────
        renderPreview(guiGraphics, f)
    }

    // ── Settings tab overlays ──────────────────────────────────────────────

    private fun overlaySettings(guiGraphics: GuiGraphicsExtractor, f: Font, cY: Int) {
        // Large time display — shows the stored adjusted time
        val timeStr = "%02d : %02d".format(adjustHour, adjustMinute)
        // Translate then scale 1.6×, so centeredText at 0,0 centres the string on the panel's
        // middle column at any scale.
        guiGraphics.pose().pushMatrix()
        // Positioned closer to top (cY + 2) to give space for buttons
        guiGraphics.pose().translate((px + PW/2).toFloat(), (cY + 2).toFloat())
        guiGraphics.pose().scale(1.6f, 1.6f)
        guiGraphics.centeredText(f, timeStr, 0, 0, 0xFF00EE88.toInt())
        guiGraphics.pose().popMatrix()

        // HOUR / MIN labels — centred between the << and >> buttons of each column
        val y2 = cY + 20 + 28
        // colH + 44 is the midpoint of the gap between << (colH to colH + 26) and >> (starting at
        // colH + 62); the labels at cY + 53 fall inside the arrow row that tabSettings puts at cY
        // + 46.
        val colH = px + 14
        val colM = px + 14 + 118
        guiGraphics.centeredText(f, "HOUR", colH + 44, y2 + 5, COL_LABEL)
        guiGraphics.centeredText(f, "MIN",  colM + 44, y2 + 5, COL_LABEL)
    }

    // ── Alarms tab overlays ────────────────────────────────────────────────

    private fun overlayAlarms(guiGraphics: GuiGraphicsExtractor, f: Font, cY: Int) {
        // Recomputes the box geometry of tabAlarms rather than sharing it, so any layout change
        // there has to be repeated here.
        val BOX_W  = 62
        val BOX_H  = 34
        val BOX_Y  = cY + 12
        val centerX = px + PW/2
        val hhX    = centerX - BOX_W - 10
        val mmX    = centerX + 10

        // "HH" / "MM" labels centred above their text boxes.
        guiGraphics.centeredText(f, "HH", hhX + BOX_W/2, BOX_Y - 9, COL_LABEL)
        guiGraphics.centeredText(f, "MM", mmX + BOX_W/2, BOX_Y - 9, COL_LABEL)

        // Colon between the HH and MM boxes, scaled 1.5×.
        guiGraphics.pose().pushMatrix()
        // The colon sits 2 px left of centre inside the 20-px gap between the boxes, 9 px below
        // their top.
        guiGraphics.pose().translate((centerX - 2).toFloat(), (BOX_Y + 9).toFloat())
        guiGraphics.pose().scale(1.5f, 1.5f)
        guiGraphics.text(f, ":", 0, 0, 0xFFFFFFFF.toInt(), false)
        guiGraphics.pose().popMatrix()

        // Sound pack highlight
        val alarm  = data.alarms[0]
        val soundBW = (PW - 8) / 3
        val soundY  = BOX_Y + BOX_H + 10  // must match the sound row in tabAlarms()
        // The highlight is a translucent fill drawn after the widgets, so it tints the selected
        // button instead of being hidden behind it.
        AlarmSound.entries.forEachIndexed { si, sound ->
            if (alarm.sound == sound) {
                // Highlight the active sound button
                guiGraphics.fill(px + 4 + si * (soundBW + 1), soundY, px + 4 + si * (soundBW + 1) + soundBW, soundY + 17, 0x6600CCFF)
            }
        }

        // ON/OFF — small colour dot at the left edge of the play button row
        val dotColor = if (alarm.enabled) 0xFF00FF55.toInt() else 0xFFFF3333.toInt()
        // soundY + 26 is the Play Alarm Sound row, so the dot is a 4 × 10 px mark over that
        // button's left edge.
        val labelY = soundY + 26
        guiGraphics.fill(px + 8, labelY + 4, px + 8 + 4, labelY + 14, dotColor)
    }

    // ── Display tab overlays ───────────────────────────────────────────────

    private fun overlayDisplay(guiGraphics: GuiGraphicsExtractor, f: Font, cY: Int) {
        // "Pick display colour:" label — above the swatches
        guiGraphics.text(f, "Pick display colour:", px + 8, cY + 2, COL_LABEL, false)
    }

    // ── Preview panel ──────────────────────────────────────────────────────

    private fun renderPreview(guiGraphics: GuiGraphicsExtractor, f: Font) {
        // Everything here is drawn after the widgets and overlays, so the preview is never covered
        // by them.
        val pw = PREV_W;  val ph = PH

        // Panel background
        guiGraphics.fill(pvx, py, pvx + pw, py + ph, BG_PREV)
        submitOutline(guiGraphics, pvx, py, pw, ph, BORDER)

        // "Preview" label
        guiGraphics.centeredText(f, "Preview", pvx + pw/2, py+8, COL_LABEL)

        // ── Miniature screen (live-rendered) ──────────────────────────────
        val scrX = pvx + 8; val scrY = py + 26
        // The miniature screen is 152 × 218 px (168 - 16 by 300 - 56 - 26), starting 26 px below
        // the preview's top; the colour strip and labels below it are placed from scrY + scrH or
        // the panel bottom.
        val scrW = pw - 16; val scrH = ph - 56 - 26
        guiGraphics.fill(scrX, scrY, scrX + scrW, scrY + scrH, 0xFF080810.toInt())

        // When the screen is off only the placeholder text replaces the time; the colour strip,
        // hex label and mode label are drawn either way.
        if (data.screenEnabled) {
            // Parsed once per frame; hexToARGB catches parse failures and returns its fallback
            // colour instead of throwing.
            val colorARGB = hexToARGB(data.displayColor)
            // Live ticking time for the preview segments.
            var (hours, minutes, seconds) = currentLiveTime()
            // isPM is taken before the 12-hour conversion, which maps 0 to 12 and 13–23 to 1–11:
            // 00:15 shows 12:15 AM and 13:05 shows 1:05 PM.
            val isPM = hours >= 12
            if (!data.use24HourFormat) {
                hours %= 12
                if (hours == 0) hours = 12
            }

            // BlockPos.ZERO is treated as the wrist watch, the same position WristWatchScreen puts
            // in its update packet; for it no block is looked up and the watch face is drawn.
            val isWristWatch = blockPos == BlockPos.ZERO
            val block = if (isWristWatch) null else minecraft?.level?.getBlockState(blockPos)?.block
            val isLedAnalogClock = isLedAnalog(block)

            if (isWristWatch) {
                val cx = scrX + scrW / 2
                val cy = scrY + scrH / 2
                
                // Wristwatch screen background / bezel
                guiGraphics.fill(cx - 30, cy - 60, cx + 30, cy + 60, 0xFF111111.toInt())
                guiGraphics.fill(cx - 45, cy - 45, cx + 45, cy + 45, 0xFF444444.toInt())
                guiGraphics.fill(cx - 45, cy - 45, cx + 45, cy - 35, 0xFF222222.toInt())
                guiGraphics.fill(cx - 45, cy + 35, cx + 45, cy + 45, 0xFF222222.toInt())
                guiGraphics.fill(cx - 45, cy - 35, cx - 35, cy + 35, 0xFF222222.toInt())
                guiGraphics.fill(cx + 35, cy - 35, cx + 45, cy + 35, 0xFF222222.toInt())
                guiGraphics.fill(cx - 35, cy - 35, cx + 35, cy + 35, 0xFF050505.toInt())

                val digitW = 8
                val digitH = 14
                val spacing = 3
                val colonW = 4
                // Four digits, four spacings and the colon: 4 × 8 + 4 × 3 + 4 = 48 px, so startX
                // is cx - 24.
                val totalW = (digitW * 4) + (spacing * 4) + colonW
                val startX = cx - totalW / 2
                val startY = cy - digitH / 2

                if (data.showNumbers) {
                    val timeStr = "%02d:%02d".format(hours, minutes)
                    val scale = 1.5f
                    guiGraphics.pose().pushMatrix()
                    // Subtracting half of the scaled width and line height centres the 1.5× text
                    // on cx, cy.
                    guiGraphics.pose().translate(cx - f.width(timeStr) * scale / 2, cy - (f.lineHeight) * scale / 2)
                    guiGraphics.pose().scale(scale, scale)
                    guiGraphics.text(f, timeStr, 0, 0, colorARGB, false)
                    guiGraphics.pose().popMatrix()
                } else {
                    var currX = startX
                    // drawGuiDigit indexes DIGIT_SEGMENTS directly, so each value passed must be
                    // 0–9; the tens and units of a two-digit hour or minute satisfy that.
                    drawGuiDigit(guiGraphics, currX, startY, digitW, digitH, hours / 10, colorARGB); currX += digitW + spacing
                    drawGuiDigit(guiGraphics, currX, startY, digitW, digitH, hours % 10, colorARGB); currX += digitW + spacing
                    drawGuiColon(guiGraphics, currX, startY, colonW, digitH, colorARGB); currX += colonW + spacing
                    drawGuiDigit(guiGraphics, currX, startY, digitW, digitH, minutes / 10, colorARGB); currX += digitW + spacing
                    drawGuiDigit(guiGraphics, currX, startY, digitW, digitH, minutes % 10, colorARGB)
                }

                if (!data.use24HourFormat) {
                    val ampmStr = if (isPM) "PM" else "AM"
                    guiGraphics.pose().pushMatrix()
                    // Placed 2 px right of the digits at half scale; the y stays a Float because
                    // lineHeight * 0.5f can be fractional.
                    guiGraphics.pose().translate((cx + totalW / 2 + 2).toFloat(), (cy + digitH / 2 - (f.lineHeight * 0.5f)))
                    guiGraphics.pose().scale(0.5f, 0.5f)
                    guiGraphics.text(f, ampmStr, 0, 0, colorARGB, false)
                    guiGraphics.pose().popMatrix()
                }
            } else if (isLedAnalogClock) {
                // LED Analog Clock preview: draw the 12 markers, digits, hour/minute hands.
                val cx = scrX + scrW / 2
                val cy = scrY + scrH / 2
                // Dial geometry: marker i sits at i × 30° with dx = sin and dy = -cos, so i = 0
                // points straight up (screen y grows downward) and i = 3 points right, each 35 px
                // from the centre.
                val radius = 35.0
                
                // Draw 12 markers
                for (i in 0 until 12) {
                    val angle = i * 30.0 * PI / 180.0
                    val dx = (sin(angle) * radius).toInt()
                    val dy = (-cos(angle) * radius).toInt()
                    guiGraphics.fill(cx + dx - 1, cy + dy - 1, cx + dx + 2, cy + dy + 2, colorARGB)
                }
                
                // Draw numbers 12, 3, 6, 9
                if (data.showNumbers) {
                    // Numbers sit at 0.65 × 35 ≈ 22.75 px, inside the marker ring; 12 × 30° = 360°
                    // puts 12 at the top.
                    for (i in listOf(12, 3, 6, 9)) {
                        val angle = i * 30.0 * PI / 180.0
                        val numRadius = radius * 0.65
                        val dx = (sin(angle) * numRadius).toInt()
                        val dy = (-cos(angle) * numRadius).toInt()
                        val text = i.toString()
                        val w = f.width(text)
                        val h = f.lineHeight
                        guiGraphics.text(f, text, cx + dx - w / 2, cy + dy - h / 2, colorARGB, false)
                    }
                }
                
                // Draw hour hand
                val hourAngle = (hours % 12 + minutes / 60.0) * 30.0 * PI / 180.0
                val hdx = (sin(hourAngle) * radius * 0.5).toInt()
                val hdy = (-cos(hourAngle) * radius * 0.5).toInt()
                // Each hand is a row of 3 × 3 px dots at evenly spaced fractions of its length: 11
                // dots for the 17.5-px hour hand, 16 for the 28-px minute hand.
                for (step in 0..10) {
                    val p = step / 10.0
                    val vx = cx + (hdx * p).toInt()
                    val vy = cy + (hdy * p).toInt()
                    guiGraphics.fill(vx - 1, vy - 1, vx + 2, vy + 2, colorARGB)
                }
                
                // Draw minute hand
                val minAngle = (minutes + seconds / 60.0) * 6.0 * PI / 180.0
                val mdx = (sin(minAngle) * radius * 0.8).toInt()
                val mdy = (-cos(minAngle) * radius * 0.8).toInt()
                for (step in 0..15) {
                    val p = step / 15.0
                    val vx = cx + (mdx * p).toInt()
                    val vy = cy + (mdy * p).toInt()
                    guiGraphics.fill(vx - 1, vy - 1, vx + 2, vy + 2, colorARGB)
                }
                
                // AM/PM indicator
                if (!data.use24HourFormat) {
                    val ampmStr = if (isPM) "PM" else "AM"
                    guiGraphics.pose().pushMatrix()
                    // AM/PM is centred 15 px below the dial centre at 0.8×, under the hand pivot.
                    guiGraphics.pose().translate(cx.toFloat(), (cy + 15).toFloat())
                    guiGraphics.pose().scale(0.8f, 0.8f)
                    guiGraphics.centeredText(f, ampmStr, 0, 0, colorARGB)
                    guiGraphics.pose().popMatrix()
                }
            } else {
                val digitW = 10
                val digitH = 18
                val spacing = 3
                val colonW = 5
                // Six digits, six spacings and two colons: 60 + 18 + 10 = 88 px, so on the 152-px
                // screen startX is scrX + 32.
                val totalW = (digitW * 6) + (spacing * 6) + (colonW * 2)
                val startX = scrX + (scrW - totalW) / 2
                val startY = scrY + (scrH - digitH) / 2

                if (data.showNumbers) {
                    val timeStr = "%02d:%02d:%02d".format(hours, minutes, seconds)
                    val scale = 2f
                    val cx = scrX + scrW / 2
                    val cy = scrY + scrH / 2
                    guiGraphics.pose().pushMatrix()
                    guiGraphics.pose().translate(cx - f.width(timeStr) * scale / 2, cy - (f.lineHeight) * scale / 2)
                    guiGraphics.pose().scale(scale, scale)
                    guiGraphics.text(f, timeStr, 0, 0, colorARGB, false)
                    guiGraphics.pose().popMatrix()
                } else {
                    var currX = startX
                    drawGuiDigit(guiGraphics, currX, startY, digitW, digitH, hours / 10, colorARGB); currX += digitW + spacing
                    drawGuiDigit(guiGraphics, currX, startY, digitW, digitH, hours % 10, colorARGB); currX += digitW + spacing
                    drawGuiColon(guiGraphics, currX, startY, colonW, digitH, colorARGB); currX += colonW + spacing
                    drawGuiDigit(guiGraphics, currX, startY, digitW, digitH, minutes / 10, colorARGB); currX += digitW + spacing
                    drawGuiDigit(guiGraphics, currX, startY, digitW, digitH, minutes % 10, colorARGB); currX += digitW + spacing
                    drawGuiColon(guiGraphics, currX, startY, colonW, digitH, colorARGB); currX += colonW + spacing
                    drawGuiDigit(guiGraphics, currX, startY, digitW, digitH, seconds / 10, colorARGB); currX += digitW + spacing
                    drawGuiDigit(guiGraphics, currX, startY, digitW, digitH, seconds % 10, colorARGB)
                }

                if (!data.use24HourFormat) {
                    val ampmStr = if (isPM) "PM" else "AM"
                    // Draw smaller font next to digits
                    guiGraphics.pose().pushMatrix()
                    // AM/PM sits 4 px right of the last digit, with its 0.8× line bottom-aligned
                    // to the digit row.
                    guiGraphics.pose().translate((startX + totalW + 4).toFloat(), (startY + digitH - (f.lineHeight * 0.8f)))
                    guiGraphics.pose().scale(0.8f, 0.8f)
                    guiGraphics.text(f, ampmStr, 0, 0, colorARGB, false)
                    guiGraphics.pose().popMatrix()
                }
            }
        } else {
            // Centred on py + (300 - 56) / 2 = py + 122, the middle of the area above the colour
            // strip.
            guiGraphics.centeredText(f, "[ OFF ]", scrX + scrW/2, py + (ph - 56)/2, 0xFF333344.toInt())
        }

        // Colour strip
        guiGraphics.fill(scrX, scrY+scrH+6, scrX+scrW, scrY+scrH+22, hexToARGB(data.displayColor))

        // Colour hex label
        val hex = data.displayColor.uppercase()
        // Shows the stored string upper-cased as written, so a value hexToARGB cannot parse still
        // appears here while the strip shows the fallback colour.
        guiGraphics.centeredText(f, "#$hex", pvx+pw/2, py+ph-28, COL_LABEL)

        // Time mode text
        val modeLabel = when (data.timeMode) {
            TimeMode.SYSTEM -> "System Time"
            TimeMode.CUSTOM -> "Custom Time"
            TimeMode.GAME   -> "Game Time"
        }
        guiGraphics.centeredText(f, modeLabel, pvx+pw/2, py+ph-16, 0xFF445566.toInt())
    }

    // ── ColorButton (a swatch button) ──────────────────────────────────────

    inner class ColorButton(
        x: Int, y: Int, w: Int, h: Int,
        val colorHex: String,
        val isSelected: () -> Boolean,
        val onClick: () -> Unit
    ) : AbstractButton(x, y, w, h, Component.empty()) {

        /**
         * Draws only the swatch and its outline; the empty message gives no label text. Selection
         * takes precedence over hover, and both outlines sit 1 px outside the button bounds.
         */
        override fun extractContents(guiGraphics: GuiGraphicsExtractor, mouseX: Int, mouseY: Int, partialTick: Float) {
            // Filled swatch — hexToARGB sets alpha to 0xFF correctly
            val argb = hexToARGB(colorHex)
            guiGraphics.fill(this.x, this.y, this.x + this.width, this.y + this.height, argb)
            // Border: white border when selected, subtle border when hovered
            when {
                isSelected() -> submitOutline(guiGraphics, this.x-1, this.y-1, this.width+2, this.height+2, 0xFFFFFFFF.toInt())
                isHovered    -> submitOutline(guiGraphics, this.x-1, this.y-1, this.width+2, this.height+2, 0xFFAAAAAA.toInt())
                else         -> {}
            }
        }

        /**
         * Ignores the input details and runs the callback passed in by tabDisplay.
         */
        override fun onPress(inputWithModifiers: InputWithModifiers) = onClick()
        override fun updateWidgetNarration(builder: NarrationElementOutput) {}
    }

    // ── GUI-scale 7-segment drawing ────────────────────────────────────────

    private fun drawGuiDigit(guiGraphics: GuiGraphicsExtractor, x: Int, y: Int, w: Int, h: Int, digit: Int, colorARGB: Int) {
        // Segment thickness is 20% of the width with a floor of 1: 10 px gives t = 2 and 8 px
        // gives t = 1. Uprights are h / 2 - 1 - t tall, so an 18-px digit has 6-px uprights with a
        // 2-px gap at the middle where G sits.
        val t = (w * 0.2f).toInt().coerceAtLeast(1)
        // DIGIT_SEGMENTS is indexed without a range check, so digit must be 0–9.
        val mask = DIGIT_SEGMENTS[digit]

        // A=top, B=topRight, C=bottomRight, D=bottom, E=bottomLeft, F=topLeft, G=middle
        val segments = arrayOf(
            intArrayOf(x + t, y, w - 2 * t, t), // A
            intArrayOf(x + w - t, y + t, t, h / 2 - 1 - t), // B
            intArrayOf(x + w - t, y + h / 2 + 1, t, h / 2 - 1 - t), // C
            intArrayOf(x + t, y + h - t, w - 2 * t, t), // D
            intArrayOf(x, y + h / 2 + 1, t, h / 2 - 1 - t), // E
            intArrayOf(x, y + t, t, h / 2 - 1 - t), // F
            intArrayOf(x + t, y + h / 2 - t / 2, w - 2 * t, t) // G
        )

        // Bit i of the mask turns on segments[i] in the A–G order above, so the table's bits and
        // this array must keep the same order.
        for (i in 0 until 7) {
            if ((mask and (1 shl i)) != 0) {
                val s = segments[i]
                guiGraphics.fill(s[0], s[1], s[0] + s[2], s[1] + s[3], colorARGB)
            }
        }
    }

    /**
     * Two square dots of side t = 40% of the width (5 px gives 2, 4 px gives 1), centred
     * horizontally, one ending t px above and one starting t px below the vertical middle.
     */
    private fun drawGuiColon(guiGraphics: GuiGraphicsExtractor, x: Int, y: Int, w: Int, h: Int, colorARGB: Int) {
        val t = (w * 0.4f).toInt().coerceAtLeast(1)
        guiGraphics.fill(x + w / 2 - t / 2, y + h / 2 - t * 2, x + w / 2 - t / 2 + t, y + h / 2 - t * 2 + t, colorARGB)
        guiGraphics.fill(x + w / 2 - t / 2, y + h / 2 + t, x + w / 2 - t / 2 + t, y + h / 2 + t * 2, colorARGB)
    }

    /**
     * Strips leading '#' characters, keeps at most six characters and parses them as base 16, then
     * ORs in full alpha: "#ff8800" becomes 0xFFFF8800, and "fff" parses as 0x000FFF rather than as
     * a three-digit shorthand. Anything that fails to parse is caught.
     */
    private fun hexToARGB(hex: String): Int {
        return try {
            // Always ensure the alpha channel is fully opaque.
            0xFF000000.toInt() or (hex.trimStart('#').take(6).toInt(16))
        } catch (e: Exception) {
            // Fallback to green so the preview is never invisible.
            0xFF00FF41.toInt()
        }
    }

    /**
     * Passes the pressed Button to the handler, which lets toggles rewrite their own label through
     * it.message without a rebuild.
     */
    private fun btn(label: String, x: Int, y: Int, w: Int, h: Int, action: (Button) -> Unit) =
        Button.builder(Component.literal(label)) { action(it) }
            .bounds(x, y, w, h).build()
}


/**
 * Draws a 1-px border as four fills lying inside the given rectangle: top row, bottom row, left
 * column, right column, overlapping at the corners.
 */
private fun submitOutline(g: GuiGraphicsExtractor, x: Int, y: Int, w: Int, h: Int, color: Int) = with(g) {
    fill(x, y, x + w, y + 1, color)
    fill(x, y + h - 1, x + w, y + h, color)
    fill(x, y, x + 1, y + h, color)
    fill(x + w - 1, y, x + w, y + h, color)
}
