/*
 * Defines one creative-mode inventory tab, registered under the "digitalclock" namespace through a
 * NeoForge deferred register, and fills it with the clock blocks, a prefilled written guide book
 * and a few extra items. TABS holds the tab definition until register(modBus) attaches it to the
 * mod event bus; that call is what lets the registry event create the tab. The builder lambdas run
 * only when the game builds or refreshes the tab, so the ModBlocks and ModItems holders they read
 * must already be registered by then. The order of the accept calls is the order in which the
 * entries appear in the tab.
 */
package com.solvafen.registry

import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.Registries
import net.minecraft.network.chat.Component
import net.minecraft.server.network.Filterable
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.component.WrittenBookContent
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.registries.DeferredHolder
import net.neoforged.neoforge.registries.DeferredRegister

object ModCreativeTab {

    /**
     * Every entry added here gets the id digitalclock:<name>, and the title's translation key
     * below uses the same namespace.
     */
    val TABS: DeferredRegister<CreativeModeTab> =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "digitalclock")

    /**
     * This supplier runs when the registry event fires, not when the object is initialised, so
     * nothing in it touches ModBlocks early; get() on this holder works only after that event.
     */
    val DIGITAL_CLOCK_TAB: DeferredHolder<CreativeModeTab, CreativeModeTab> = TABS.register("digital_clock_tab") { ->
        CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.digitalclock.digital_clock_tab"))
            .icon { ItemStack(ModBlocks.PINK_DESK_CLOCK.get()) }
            .displayItems { _, output ->
                // Digital Clocks
                output.accept(ModBlocks.DIGITAL_CLOCK.get())
                output.accept(ModBlocks.WHITE_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.ORANGE_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.MAGENTA_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.YELLOW_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.GREEN_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.PINK_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.BLACK_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.PURPLE_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.RED_DIGITAL_CLOCK.get())

                // Thick Digital Clocks
                output.accept(ModBlocks.THICK_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.WHITE_THICK_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.ORANGE_THICK_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.MAGENTA_THICK_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.YELLOW_THICK_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.GREEN_THICK_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.PINK_THICK_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.BLACK_THICK_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.PURPLE_THICK_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.RED_THICK_DIGITAL_CLOCK.get())

                // Round Digital Clocks
                output.accept(ModBlocks.ROUND_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.PINK_ROUND_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.ORANGE_ROUND_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.BLACK_ROUND_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.YELLOW_ROUND_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.RED_ROUND_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.GREEN_ROUND_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.PURPLE_ROUND_DIGITAL_CLOCK.get())
                output.accept(ModBlocks.MAGENTA_ROUND_DIGITAL_CLOCK.get())

                // Desk Clocks
                output.accept(ModBlocks.PINK_DESK_CLOCK.get())
                output.accept(ModBlocks.ORANGE_DESK_CLOCK.get())
                output.accept(ModBlocks.BLACK_DESK_CLOCK.get())
                output.accept(ModBlocks.YELLOW_DESK_CLOCK.get())
                output.accept(ModBlocks.RED_DESK_CLOCK.get())
                output.accept(ModBlocks.GREEN_DESK_CLOCK.get())
                output.accept(ModBlocks.PURPLE_DESK_CLOCK.get())
                output.accept(ModBlocks.MAGENTA_DESK_CLOCK.get())
                output.accept(ModBlocks.WHITE_DESK_CLOCK.get())

                // LED/Large Analog Clocks
                output.accept(ModBlocks.LED_ANALOG_CLOCK.get())
                output.accept(ModBlocks.WHITE_LCD_LED_ANALOG_CLOCK.get())
                output.accept(ModBlocks.LARGE_LED_ANALOG_CLOCK.get())
                output.accept(ModBlocks.WHITE_LARGE_LED_ANALOG_CLOCK.get())

                // Twin Bell Clocks
                output.accept(ModBlocks.TWIN_BELL_CLOCK.get())
                output.accept(ModBlocks.ORANGE_TWIN_BELL_CLOCK.get())
                output.accept(ModBlocks.BLACK_TWIN_BELL_CLOCK.get())
                output.accept(ModBlocks.YELLOW_TWIN_BELL_CLOCK.get())
                output.accept(ModBlocks.RED_TWIN_BELL_CLOCK.get())
                output.accept(ModBlocks.GREEN_TWIN_BELL_CLOCK.get())
                output.accept(ModBlocks.PURPLE_TWIN_BELL_CLOCK.get())
                output.accept(ModBlocks.MAGENTA_TWIN_BELL_CLOCK.get())

                // Watch Stand
                output.accept(ModBlocks.WATCH_STAND.get())

                // Normal Analog Clocks
                output.accept(ModBlocks.NORMAL_ANALOG_CLOCK.get())
                output.accept(ModBlocks.ORANGE_ANALOG_CLOCK.get())
                output.accept(ModBlocks.BLACK_ANALOG_CLOCK.get())
                output.accept(ModBlocks.YELLOW_ANALOG_CLOCK.get())
                output.accept(ModBlocks.RED_ANALOG_CLOCK.get())
                output.accept(ModBlocks.GREEN_ANALOG_CLOCK.get())
                output.accept(ModBlocks.PURPLE_ANALOG_CLOCK.get())
                output.accept(ModBlocks.MAGENTA_ANALOG_CLOCK.get())

                // Small Analog Clocks
                output.accept(ModBlocks.SMALL_NORMAL_ANALOG_CLOCK.get())
                output.accept(ModBlocks.SMALL_ORANGE_ANALOG_CLOCK.get())
                output.accept(ModBlocks.SMALL_BLACK_ANALOG_CLOCK.get())
                output.accept(ModBlocks.SMALL_YELLOW_ANALOG_CLOCK.get())
                output.accept(ModBlocks.SMALL_RED_ANALOG_CLOCK.get())
                output.accept(ModBlocks.SMALL_GREEN_ANALOG_CLOCK.get())
                output.accept(ModBlocks.SMALL_PURPLE_ANALOG_CLOCK.get())
                output.accept(ModBlocks.SMALL_MAGENTA_ANALOG_CLOCK.get())

                // The Tutorial Guide Book
                val guideBook = ItemStack(Items.WRITTEN_BOOK)
                // passThrough gives each page the same raw and filtered text, so chat filtering
                // leaves it unchanged, and literal components are never translated.
                val pages = listOf(
                    Filterable.passThrough(Component.literal("Welcome to the Digital Clock Mod! 😊\n\nThis manual will guide you through all the features of your new timepieces.\n\nCreated by: clockmaker")),
                    Filterable.passThrough(Component.literal("Placing & Rotating\n------------------\nYou can place clocks on walls, floors, or ceilings!\n\nTo rotate a clock:\nSneak + Right Click with an empty hand to rotate it in 45-degree steps.")),
                    Filterable.passThrough(Component.literal("Settings Menu\n-------------\nRight Click any clock to open its Settings.\n\nHere you can:\n- Switch Time Modes\n- Set custom times\n- Toggle 12/24-Hour format\n- Change the display color!")),
                    Filterable.passThrough(Component.literal("Time Modes\n----------\n* System Time: Matches your real-world computer time.\n* Game Time: Matches the Minecraft sun/moon.\n* Custom Time: Set whatever time you want!")),
                    Filterable.passThrough(Component.literal("The Wrist Watch\n---------------\nTake time with you!\n\nMiddle-Click to view your wrist watch quickly.\n\nShift + Middle-Click to open the settings and customize it just like a wall clock!")),
                    Filterable.passThrough(Component.literal("Thank You! 😊\n\nThank you so much for using the Digital Clock Mod! We hope you enjoy decorating your bases with these clocks.\n\nIf you enjoyed the mod, don't forget to hit the heart button! :)\n\n- clockmaker"))
                )
                
                // The arguments are title, author, generation, pages and the resolved flag;
                // generation 0 makes it an original rather than a copy.
                val bookContent = WrittenBookContent(
                    Filterable.passThrough("Digital Clock Tutorial"),
                    "clockmaker",
                    0,
                    pages,
                    false
                )
                // Without this component the stack would carry no title, author or pages.
                guideBook.set(DataComponents.WRITTEN_BOOK_CONTENT, bookContent)
                // displayItems builds a new book stack each time the tab contents are rebuilt, so
                // no stack is shared between rebuilds.
                output.accept(guideBook)

            // Wrist Watch and Clock Tower
            output.accept(ModItems.WRIST_WATCH.get())
            output.accept(ModItems.CLOCK_TOWER.get())
            output.accept(ModBlocks.TOWER_ANALOG_CLOCK.get())
            output.accept(ModBlocks.TOWER_PENDULUM.get())
            }
            .build()
    }

    /**
     * Call this once with the mod event bus while the mod is being constructed; until then the tab
     * holder stays empty.
     */
    fun register(modBus: IEventBus) = TABS.register(modBus)
}
