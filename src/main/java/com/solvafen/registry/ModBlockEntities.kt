/*
 * Registers the mod's block entity types in one deferred register under the digitalclock
 * namespace. Each val is a holder whose type registerType builds later from a constructor
 * reference and the blocks allowed to host it. register must attach the register to the mod bus
 * before any holder is read with get(), as the blocks' getTicker calls do. Several types cover
 * many colour variants, so a new variant block has to be added to its type's list here.
 */
package com.solvafen.registry

import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.LargeLedAnalogClockBlockEntity
import com.solvafen.blockentity.LedAnalogClockBlockEntity
import com.solvafen.blockentity.NormalAnalogClockBlockEntity
import com.solvafen.blockentity.PinkDeskClockBlockEntity
import com.solvafen.blockentity.RoundDigitalClockBlockEntity
import com.solvafen.blockentity.ThickDigitalClockBlockEntity
import com.solvafen.blockentity.TowerAnalogClockBlockEntity
import com.solvafen.blockentity.TowerPendulumBlockEntity
import com.solvafen.blockentity.TwinBellClockBlockEntity
import com.solvafen.blockentity.WatchStandBlockEntity
import net.minecraft.core.registries.Registries
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.registries.DeferredBlock
import net.neoforged.neoforge.registries.DeferredHolder
import net.neoforged.neoforge.registries.DeferredRegister

object ModBlockEntities {
    /**
     * Each name passed to registerType becomes an id such as digitalclock:digital_clock and must
     * be unique within this register.
     */
    val BLOCK_ENTITIES: DeferredRegister<BlockEntityType<*>> =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "digitalclock")

    /**
     * Each type is valid only for the blocks listed with it; a block whose newBlockEntity makes
     * this entity must appear here, or the entity is rejected when the block is placed.
     */
    private fun <T : BlockEntity> registerType(
        name: String,
        factory: BlockEntityType.BlockEntitySupplier<T>,
        vararg blocks: DeferredBlock<*>
    ): DeferredHolder<BlockEntityType<*>, BlockEntityType<T>> =
        // The blocks are read only inside the supplier, when they are already registered.
        BLOCK_ENTITIES.register(name) { -> BlockEntityType(factory, blocks.map { it.get() }.toSet()) }

    /**
     * Ten blocks, the plain clock and nine colours, share this type and so save and load the same
     * entity class.
     */
    val DIGITAL_CLOCK_ENTITY = registerType(
        "digital_clock", ::DigitalClockBlockEntity,
        ModBlocks.DIGITAL_CLOCK, ModBlocks.WHITE_DIGITAL_CLOCK, ModBlocks.ORANGE_DIGITAL_CLOCK,
        ModBlocks.MAGENTA_DIGITAL_CLOCK, ModBlocks.YELLOW_DIGITAL_CLOCK, ModBlocks.GREEN_DIGITAL_CLOCK,
        ModBlocks.PINK_DIGITAL_CLOCK, ModBlocks.BLACK_DIGITAL_CLOCK, ModBlocks.PURPLE_DIGITAL_CLOCK,
        ModBlocks.RED_DIGITAL_CLOCK
    )

    /**
     * The same ten-block grouping as the digital clock, for the thick variants.
     */
    val THICK_DIGITAL_CLOCK_ENTITY = registerType(
        "thick_digital_clock", ::ThickDigitalClockBlockEntity,
        ModBlocks.THICK_DIGITAL_CLOCK, ModBlocks.WHITE_THICK_DIGITAL_CLOCK, ModBlocks.ORANGE_THICK_DIGITAL_CLOCK,
        ModBlocks.MAGENTA_THICK_DIGITAL_CLOCK, ModBlocks.YELLOW_THICK_DIGITAL_CLOCK, ModBlocks.GREEN_THICK_DIGITAL_CLOCK,
        ModBlocks.PINK_THICK_DIGITAL_CLOCK, ModBlocks.BLACK_THICK_DIGITAL_CLOCK, ModBlocks.PURPLE_THICK_DIGITAL_CLOCK,
        ModBlocks.RED_THICK_DIGITAL_CLOCK
    )

    /**
     * Named for the pink clock, yet it serves all nine desk-clock colours; there is no plain desk
     * clock in the list.
     */
    val PINK_DESK_CLOCK_ENTITY = registerType(
        "pink_desk_clock", ::PinkDeskClockBlockEntity,
        ModBlocks.PINK_DESK_CLOCK, ModBlocks.ORANGE_DESK_CLOCK, ModBlocks.BLACK_DESK_CLOCK,
        ModBlocks.YELLOW_DESK_CLOCK, ModBlocks.RED_DESK_CLOCK, ModBlocks.GREEN_DESK_CLOCK,
        ModBlocks.PURPLE_DESK_CLOCK, ModBlocks.MAGENTA_DESK_CLOCK, ModBlocks.WHITE_DESK_CLOCK
    )

    /**
     * Nine blocks: the plain round clock and eight colours, with no white variant listed.
     */
    val ROUND_DIGITAL_CLOCK_ENTITY = registerType(
        "round_digital_clock", ::RoundDigitalClockBlockEntity,
        ModBlocks.ROUND_DIGITAL_CLOCK, ModBlocks.PINK_ROUND_DIGITAL_CLOCK, ModBlocks.ORANGE_ROUND_DIGITAL_CLOCK,
        ModBlocks.BLACK_ROUND_DIGITAL_CLOCK, ModBlocks.YELLOW_ROUND_DIGITAL_CLOCK, ModBlocks.RED_ROUND_DIGITAL_CLOCK,
        ModBlocks.GREEN_ROUND_DIGITAL_CLOCK, ModBlocks.PURPLE_ROUND_DIGITAL_CLOCK, ModBlocks.MAGENTA_ROUND_DIGITAL_CLOCK
    )

    /**
     * Only two blocks share this type, the plain one and the variant named
     * WHITE_LCD_LED_ANALOG_CLOCK.
     */
    val LED_ANALOG_CLOCK_ENTITY = registerType(
        "led_analog_clock", ::LedAnalogClockBlockEntity,
        ModBlocks.LED_ANALOG_CLOCK, ModBlocks.WHITE_LCD_LED_ANALOG_CLOCK
    )

    /**
     * The plain and white large LED clocks; a separate type from the one-block LED clock above.
     */
    val LARGE_LED_ANALOG_CLOCK_ENTITY = registerType(
        "large_led_analog_clock", ::LargeLedAnalogClockBlockEntity,
        ModBlocks.LARGE_LED_ANALOG_CLOCK, ModBlocks.WHITE_LARGE_LED_ANALOG_CLOCK
    )

    // The small analog clocks are NormalAnalogClockBlocks too, so they share this type.
    val NORMAL_ANALOG_CLOCK_ENTITY = registerType(
        "normal_analog_clock", ::NormalAnalogClockBlockEntity,
        ModBlocks.NORMAL_ANALOG_CLOCK, ModBlocks.ORANGE_ANALOG_CLOCK, ModBlocks.BLACK_ANALOG_CLOCK,
        ModBlocks.YELLOW_ANALOG_CLOCK, ModBlocks.RED_ANALOG_CLOCK, ModBlocks.GREEN_ANALOG_CLOCK,
        ModBlocks.PURPLE_ANALOG_CLOCK, ModBlocks.MAGENTA_ANALOG_CLOCK,
        ModBlocks.SMALL_NORMAL_ANALOG_CLOCK, ModBlocks.SMALL_ORANGE_ANALOG_CLOCK, ModBlocks.SMALL_BLACK_ANALOG_CLOCK,
        ModBlocks.SMALL_YELLOW_ANALOG_CLOCK, ModBlocks.SMALL_RED_ANALOG_CLOCK, ModBlocks.SMALL_GREEN_ANALOG_CLOCK,
        ModBlocks.SMALL_PURPLE_ANALOG_CLOCK, ModBlocks.SMALL_MAGENTA_ANALOG_CLOCK
    )

    /**
     * A single-block type, so only TOWER_ANALOG_CLOCK may host this entity.
     */
    val TOWER_ANALOG_CLOCK_ENTITY = registerType("tower_analog_clock", ::TowerAnalogClockBlockEntity, ModBlocks.TOWER_ANALOG_CLOCK)

    /**
     * TowerPendulumBlock.getTicker compares the requested type against this holder's value by
     * identity, so the pendulum ticks only through this type.
     */
    val TOWER_PENDULUM_ENTITY = registerType("tower_pendulum", ::TowerPendulumBlockEntity, ModBlocks.TOWER_PENDULUM)

    /**
     * Eight blocks with no white variant. TwinBellClockBlock returns a ticker for this type that
     * runs DigitalClockBlockEntity.tick on these entities.
     */
    val TWIN_BELL_CLOCK_ENTITY = registerType(
        "twin_bell_clock", ::TwinBellClockBlockEntity,
        ModBlocks.TWIN_BELL_CLOCK, ModBlocks.ORANGE_TWIN_BELL_CLOCK, ModBlocks.BLACK_TWIN_BELL_CLOCK,
        ModBlocks.YELLOW_TWIN_BELL_CLOCK, ModBlocks.RED_TWIN_BELL_CLOCK, ModBlocks.GREEN_TWIN_BELL_CLOCK,
        ModBlocks.PURPLE_TWIN_BELL_CLOCK, ModBlocks.MAGENTA_TWIN_BELL_CLOCK
    )

    /**
     * Only WATCH_STAND may host this entity, the one-item store the stand's renderer and use
     * handler read.
     */
    val WATCH_STAND_ENTITY = registerType("watch_stand", ::WatchStandBlockEntity, ModBlocks.WATCH_STAND)

    /**
     * Must be called on the mod event bus during construction, or none of the holders above
     * resolve.
     */
    fun register(modBus: IEventBus) {
        // The bus then creates each type from its supplier when the block entity type registry is
        // filled.
        BLOCK_ENTITIES.register(modBus)
    }
}
