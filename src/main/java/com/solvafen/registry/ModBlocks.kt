/*
 * Sets up the block and item registers for the "digitalclock" namespace and queues every clock
 * block, and the watch stand, together with a plain block item of the same name. Each entry goes
 * through registerBlock, which pairs the block holder with its item. Small property builders hold
 * the settings that whole families share. The object initialises its properties from top to
 * bottom, so BLOCKS and ITEMS must stay above every block val. register(modBus) attaches both
 * registers to the mod bus, and the blocks are only built when the registry event fires.
 */
package com.solvafen.registry

import com.solvafen.block.DigitalClockBlock
import com.solvafen.block.LargeLedAnalogClockBlock
import com.solvafen.block.LedAnalogClockBlock
import com.solvafen.block.NormalAnalogClockBlock
import com.solvafen.block.PinkDeskClockBlock
import com.solvafen.block.RoundDigitalClockBlock
import com.solvafen.block.ThickDigitalClockBlock
import com.solvafen.block.TowerAnalogClockBlock
import com.solvafen.block.TowerPendulumBlock
import com.solvafen.block.TwinBellClockBlock
import com.solvafen.block.WatchStandBlock
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.SoundType
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.material.MapColor
import net.minecraft.world.level.material.PushReaction
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.registries.DeferredBlock
import net.neoforged.neoforge.registries.DeferredRegister

object ModBlocks {
    /**
     * Both registers use the same namespace, and registerBlock passes the same name to each, so
     * every item id equals its block id. A block val placed above these two lines would run
     * registerBlock while they are still unset.
     */
    val BLOCKS: DeferredRegister.Blocks  = DeferredRegister.createBlocks("digitalclock")
    val ITEMS: DeferredRegister.Items    = DeferredRegister.createItems("digitalclock")

    /**
     * Queues the block and then a block item that points at the returned holder, and returns that
     * holder. The holder stays unbound until BLOCKS fires during registration, so callers must not
     * read the block value during object initialisation.
     */
    private fun <T : Block> registerBlock(
        name: String,
        blockFactory: (BlockBehaviour.Properties) -> T,
        props: BlockBehaviour.Properties
    ): DeferredBlock<T> {
        // The lambda adapts the Kotlin function type to the factory that DeferredRegister expects.
        // The props argument is stored now and passed to the factory only when the block is
        // actually constructed.
        val reg = BLOCKS.registerBlock(name, { p -> blockFactory(p) }, props)
        // This call must follow the block call because it takes reg. The item gets default item
        // properties and no settings of its own.
        ITEMS.registerSimpleBlockItem(name, reg)
        return reg
    }

    /**
     * Each call builds a fresh Properties builder, so blocks never share a mutable builder.
     * Hardness is 2.5 and blast resistance is 6.0. Light level 8 is returned for every state.
     * noOcclusion stops the block from hiding the faces of its neighbours. PushReaction.DESTROY
     * makes pistons break the block instead of moving it.
     */
    private fun digitalClockProps(): BlockBehaviour.Properties = BlockBehaviour.Properties.of()
        .mapColor(MapColor.COLOR_BLACK)
        .strength(2.5f, 6.0f).sound(SoundType.METAL)
        .lightLevel { 8 }.noOcclusion().pushReaction(PushReaction.DESTROY)

    /**
     * Returns exactly the digital clock settings, so thick clocks differ from digital clocks only
     * in their block class.
     */
    private fun thickClockProps(): BlockBehaviour.Properties = digitalClockProps()

    /**
     * Same as digitalClockProps except that mapColor is not set, so the default map colour
     * applies. Both the desk clocks and the round digital clocks use it.
     */
    private fun deskClockProps(): BlockBehaviour.Properties = BlockBehaviour.Properties.of()
        .strength(2.5f, 6.0f).sound(SoundType.METAL)
        .lightLevel { 8 }.noOcclusion().pushReaction(PushReaction.DESTROY)

    /**
     * Its settings match deskClockProps one for one; it is kept separate only so the normal analog
     * family has its own builder.
     */
    private fun analogClockProps(): BlockBehaviour.Properties = BlockBehaviour.Properties.of()
        .strength(2.5f, 6.0f).sound(SoundType.METAL)
        .lightLevel { 8 }.noOcclusion().pushReaction(PushReaction.DESTROY)

    /**
     * The single-argument strength sets both hardness and blast resistance to 1.5.
     * requiresCorrectToolForDrops means the block drops nothing unless it is mined with a tool
     * that counts as correct for it.
     */
    private fun smallAnalogClockProps(): BlockBehaviour.Properties = BlockBehaviour.Properties.of()
        .strength(1.5f).sound(SoundType.METAL)
        .lightLevel { 8 }.requiresCorrectToolForDrops().noOcclusion().pushReaction(PushReaction.DESTROY)

    /**
     * Matches analogClockProps except for light level 6 instead of 8.
     */
    private fun twinBellProps(): BlockBehaviour.Properties = BlockBehaviour.Properties.of()
        .strength(2.5f, 6.0f).sound(SoundType.METAL)
        .lightLevel { 6 }.noOcclusion().pushReaction(PushReaction.DESTROY)

    /**
     * Sets no light level, sound or push reaction, so those keep their defaults: no light emitted
     * and normal piston pushing. Unlike the small analog builder, it also needs the correct tool
     * for drops.
     */
    private fun ledAnalogProps(): BlockBehaviour.Properties = BlockBehaviour.Properties.of()
        .strength(1.5f)
        .requiresCorrectToolForDrops()
        .noOcclusion()

    // Digital Clocks
    val DIGITAL_CLOCK = registerBlock("digital_clock", { p -> DigitalClockBlock(p) }, digitalClockProps())
    /**
     * Every colour variant is built from the same block class with the same properties; the colour
     * exists only in the registry name, so models and textures are
     * chosen by that name and not by anything in the block class.
     */
    val WHITE_DIGITAL_CLOCK = registerBlock("white_digital_clock", { p -> DigitalClockBlock(p) }, digitalClockProps())
    /**
     * This family has one unprefixed entry plus nine colour names, for ten blocks that all share
     * digitalClockProps.
     */
    val ORANGE_DIGITAL_CLOCK = registerBlock("orange_digital_clock", { p -> DigitalClockBlock(p) }, digitalClockProps())
    val MAGENTA_DIGITAL_CLOCK = registerBlock("magenta_digital_clock", { p -> DigitalClockBlock(p) }, digitalClockProps())
    val YELLOW_DIGITAL_CLOCK = registerBlock("yellow_digital_clock", { p -> DigitalClockBlock(p) }, digitalClockProps())
    val GREEN_DIGITAL_CLOCK = registerBlock("green_digital_clock", { p -> DigitalClockBlock(p) }, digitalClockProps())
    val PINK_DIGITAL_CLOCK = registerBlock("pink_digital_clock", { p -> DigitalClockBlock(p) }, digitalClockProps())
    val BLACK_DIGITAL_CLOCK = registerBlock("black_digital_clock", { p -> DigitalClockBlock(p) }, digitalClockProps())
    val PURPLE_DIGITAL_CLOCK = registerBlock("purple_digital_clock", { p -> DigitalClockBlock(p) }, digitalClockProps())
    val RED_DIGITAL_CLOCK = registerBlock("red_digital_clock", { p -> DigitalClockBlock(p) }, digitalClockProps())

    // Thick Digital Clocks
    val THICK_DIGITAL_CLOCK = registerBlock("thick_digital_clock", { p -> ThickDigitalClockBlock(p) }, thickClockProps())
    /**
     * Built from thickClockProps, which equals digitalClockProps, so only the block class
     * separates this family from the plain digital clocks.
     */
    val WHITE_THICK_DIGITAL_CLOCK = registerBlock("white_thick_digital_clock", { p -> ThickDigitalClockBlock(p) }, thickClockProps())
    val ORANGE_THICK_DIGITAL_CLOCK = registerBlock("orange_thick_digital_clock", { p -> ThickDigitalClockBlock(p) }, thickClockProps())
    val MAGENTA_THICK_DIGITAL_CLOCK = registerBlock("magenta_thick_digital_clock", { p -> ThickDigitalClockBlock(p) }, thickClockProps())
    val YELLOW_THICK_DIGITAL_CLOCK = registerBlock("yellow_thick_digital_clock", { p -> ThickDigitalClockBlock(p) }, thickClockProps())
    val GREEN_THICK_DIGITAL_CLOCK = registerBlock("green_thick_digital_clock", { p -> ThickDigitalClockBlock(p) }, thickClockProps())
    val PINK_THICK_DIGITAL_CLOCK = registerBlock("pink_thick_digital_clock", { p -> ThickDigitalClockBlock(p) }, thickClockProps())
    val BLACK_THICK_DIGITAL_CLOCK = registerBlock("black_thick_digital_clock", { p -> ThickDigitalClockBlock(p) }, thickClockProps())
    val PURPLE_THICK_DIGITAL_CLOCK = registerBlock("purple_thick_digital_clock", { p -> ThickDigitalClockBlock(p) }, thickClockProps())
    val RED_THICK_DIGITAL_CLOCK = registerBlock("red_thick_digital_clock", { p -> ThickDigitalClockBlock(p) }, thickClockProps())

    // Desk Clocks
    val PINK_DESK_CLOCK = registerBlock("pink_desk_clock", { p -> PinkDeskClockBlock(p) }, deskClockProps())
    /**
     * Every desk clock colour, orange included, is built from PinkDeskClockBlock. The colour word
     * in the class name therefore limits nothing, and there is no unprefixed desk clock entry.
     */
    val ORANGE_DESK_CLOCK = registerBlock("orange_desk_clock", { p -> PinkDeskClockBlock(p) }, deskClockProps())
    val BLACK_DESK_CLOCK = registerBlock("black_desk_clock", { p -> PinkDeskClockBlock(p) }, deskClockProps())
    val YELLOW_DESK_CLOCK = registerBlock("yellow_desk_clock", { p -> PinkDeskClockBlock(p) }, deskClockProps())
    val RED_DESK_CLOCK = registerBlock("red_desk_clock", { p -> PinkDeskClockBlock(p) }, deskClockProps())
    val GREEN_DESK_CLOCK = registerBlock("green_desk_clock", { p -> PinkDeskClockBlock(p) }, deskClockProps())
    val PURPLE_DESK_CLOCK = registerBlock("purple_desk_clock", { p -> PinkDeskClockBlock(p) }, deskClockProps())
    val MAGENTA_DESK_CLOCK = registerBlock("magenta_desk_clock", { p -> PinkDeskClockBlock(p) }, deskClockProps())
    val WHITE_DESK_CLOCK = registerBlock("white_desk_clock", { p -> PinkDeskClockBlock(p) }, deskClockProps())

    // Round Digital Clocks
    val ROUND_DIGITAL_CLOCK = registerBlock("round_digital_clock", { p -> RoundDigitalClockBlock(p) }, deskClockProps())
    /**
     * Round digital clocks reuse deskClockProps, so they share the desk clocks' hardness, light 8
     * and piston breaking. The family has the base entry and eight colours, with no white variant.
     */
    val PINK_ROUND_DIGITAL_CLOCK = registerBlock("pink_round_digital_clock", { p -> RoundDigitalClockBlock(p) }, deskClockProps())
    val ORANGE_ROUND_DIGITAL_CLOCK = registerBlock("orange_round_digital_clock", { p -> RoundDigitalClockBlock(p) }, deskClockProps())
    val BLACK_ROUND_DIGITAL_CLOCK = registerBlock("black_round_digital_clock", { p -> RoundDigitalClockBlock(p) }, deskClockProps())
    val YELLOW_ROUND_DIGITAL_CLOCK = registerBlock("yellow_round_digital_clock", { p -> RoundDigitalClockBlock(p) }, deskClockProps())
    val RED_ROUND_DIGITAL_CLOCK = registerBlock("red_round_digital_clock", { p -> RoundDigitalClockBlock(p) }, deskClockProps())
    val GREEN_ROUND_DIGITAL_CLOCK = registerBlock("green_round_digital_clock", { p -> RoundDigitalClockBlock(p) }, deskClockProps())
    val PURPLE_ROUND_DIGITAL_CLOCK = registerBlock("purple_round_digital_clock", { p -> RoundDigitalClockBlock(p) }, deskClockProps())
    val MAGENTA_ROUND_DIGITAL_CLOCK = registerBlock("magenta_round_digital_clock", { p -> RoundDigitalClockBlock(p) }, deskClockProps())

    // LED Analog Clocks
    val LED_ANALOG_CLOCK = registerBlock(
        "led_analog_clock",
        { p -> LedAnalogClockBlock(p) },
        BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK)
            .strength(2.5f, 6.0f).sound(SoundType.METAL)
            .lightLevel { 4 }.noOcclusion().pushReaction(PushReaction.DESTROY)
    )
    /**
     * Uses the same class as LED_ANALOG_CLOCK but takes ledAnalogProps rather than the inline
     * settings above. As a result it emits no light, uses the default sound, is pushed by pistons
     * and needs the correct tool to drop.
     */
    val WHITE_LCD_LED_ANALOG_CLOCK = registerBlock("white_lcd_led_analog_clock", { p -> LedAnalogClockBlock(p) }, ledAnalogProps())
    
    // Large LED Analog Clocks
    val LARGE_LED_ANALOG_CLOCK = registerBlock("large_led_analog_clock", { p -> LargeLedAnalogClockBlock(p) }, ledAnalogProps())
    /**
     * Both large variants share ledAnalogProps, so neither gives off light, unlike the light-4 LED
     * analog clock.
     */
    val WHITE_LARGE_LED_ANALOG_CLOCK = registerBlock("white_large_led_analog_clock", { p -> LargeLedAnalogClockBlock(p) }, ledAnalogProps())

    // Tower Analog Clock
    val TOWER_ANALOG_CLOCK = registerBlock(
        "tower_analog_clock",
        { p -> TowerAnalogClockBlock(p) },
        BlockBehaviour.Properties.of()
            .strength(1.5f)
            .requiresCorrectToolForDrops()
            .noOcclusion()
    )

    // Tower Pendulum
    val TOWER_PENDULUM = registerBlock(
        "tower_pendulum",
        { p -> TowerPendulumBlock(p) },
        BlockBehaviour.Properties.of()
            .strength(1.5f)
            .requiresCorrectToolForDrops()
            .noOcclusion()
    )

    // Analog Clocks (Normal)
    val NORMAL_ANALOG_CLOCK = registerBlock("normal_analog_clock", { p -> NormalAnalogClockBlock(p) }, analogClockProps())
    /**
     * The base entry is named normal_analog_clock, and there is no white colour variant. All eight
     * entries share analogClockProps with NormalAnalogClockBlock.
     */
    val ORANGE_ANALOG_CLOCK = registerBlock("orange_analog_clock", { p -> NormalAnalogClockBlock(p) }, analogClockProps())
    val BLACK_ANALOG_CLOCK = registerBlock("black_analog_clock", { p -> NormalAnalogClockBlock(p) }, analogClockProps())
    val YELLOW_ANALOG_CLOCK = registerBlock("yellow_analog_clock", { p -> NormalAnalogClockBlock(p) }, analogClockProps())
    val RED_ANALOG_CLOCK = registerBlock("red_analog_clock", { p -> NormalAnalogClockBlock(p) }, analogClockProps())
    val GREEN_ANALOG_CLOCK = registerBlock("green_analog_clock", { p -> NormalAnalogClockBlock(p) }, analogClockProps())
    val PURPLE_ANALOG_CLOCK = registerBlock("purple_analog_clock", { p -> NormalAnalogClockBlock(p) }, analogClockProps())
    val MAGENTA_ANALOG_CLOCK = registerBlock("magenta_analog_clock", { p -> NormalAnalogClockBlock(p) }, analogClockProps())

    // Small Analog Clocks
    val SMALL_NORMAL_ANALOG_CLOCK = registerBlock("small_normal_analog_clock", { p -> NormalAnalogClockBlock(p, true) }, smallAnalogClockProps())
    /**
     * Each small variant uses the same NormalAnalogClockBlock class as the full-size analog
     * clocks. In construction it differs only by the extra true argument and by
     * smallAnalogClockProps, which lowers strength to 1.5 and needs the correct tool for drops.
     */
    val SMALL_ORANGE_ANALOG_CLOCK = registerBlock("small_orange_analog_clock", { p -> NormalAnalogClockBlock(p, true) }, smallAnalogClockProps())
    val SMALL_BLACK_ANALOG_CLOCK = registerBlock("small_black_analog_clock", { p -> NormalAnalogClockBlock(p, true) }, smallAnalogClockProps())
    val SMALL_YELLOW_ANALOG_CLOCK = registerBlock("small_yellow_analog_clock", { p -> NormalAnalogClockBlock(p, true) }, smallAnalogClockProps())
    val SMALL_RED_ANALOG_CLOCK = registerBlock("small_red_analog_clock", { p -> NormalAnalogClockBlock(p, true) }, smallAnalogClockProps())
    val SMALL_GREEN_ANALOG_CLOCK = registerBlock("small_green_analog_clock", { p -> NormalAnalogClockBlock(p, true) }, smallAnalogClockProps())
    val SMALL_PURPLE_ANALOG_CLOCK = registerBlock("small_purple_analog_clock", { p -> NormalAnalogClockBlock(p, true) }, smallAnalogClockProps())
    val SMALL_MAGENTA_ANALOG_CLOCK = registerBlock("small_magenta_analog_clock", { p -> NormalAnalogClockBlock(p, true) }, smallAnalogClockProps())

    // Twin Bell Clocks
    val TWIN_BELL_CLOCK = registerBlock("twin_bell_clock", { p -> TwinBellClockBlock(p) }, twinBellProps())
    /**
     * Twin bell clocks differ from the normal analog clocks only in block class and light level,
     * which is 6 through twinBellProps.
     */
    val ORANGE_TWIN_BELL_CLOCK = registerBlock("orange_twin_bell_clock", { p -> TwinBellClockBlock(p) }, twinBellProps())
    val BLACK_TWIN_BELL_CLOCK = registerBlock("black_twin_bell_clock", { p -> TwinBellClockBlock(p) }, twinBellProps())
    val YELLOW_TWIN_BELL_CLOCK = registerBlock("yellow_twin_bell_clock", { p -> TwinBellClockBlock(p) }, twinBellProps())
    val RED_TWIN_BELL_CLOCK = registerBlock("red_twin_bell_clock", { p -> TwinBellClockBlock(p) }, twinBellProps())
    val GREEN_TWIN_BELL_CLOCK = registerBlock("green_twin_bell_clock", { p -> TwinBellClockBlock(p) }, twinBellProps())
    val PURPLE_TWIN_BELL_CLOCK = registerBlock("purple_twin_bell_clock", { p -> TwinBellClockBlock(p) }, twinBellProps())
    val MAGENTA_TWIN_BELL_CLOCK = registerBlock("magenta_twin_bell_clock", { p -> TwinBellClockBlock(p) }, twinBellProps())

    // Watch Stands
    val WATCH_STAND = registerBlock(
        "watch_stand",
        { p -> WatchStandBlock(p) },
        BlockBehaviour.Properties.of()
            .strength(1.0f, 3.0f).sound(SoundType.WOOD)
            .noOcclusion().pushReaction(PushReaction.DESTROY)
    )

    /**
     * Call this once with the mod event bus. Because it is a member of the object, calling it
     * first runs every val initialiser above, so all entries are queued before either register is
     * attached to the bus.
     */
    fun register(modBus: IEventBus) {
        BLOCKS.register(modBus)
        ITEMS.register(modBus)
    }
}
