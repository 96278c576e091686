/*
 * Sets up the client side of the mod. init registers the setup and renderer listeners on the mod
 * bus, starts Keybinds and TitleScreenClock, and adds a game-bus RenderHandEvent listener that
 * replaces the main-hand view with an animated raised wrist showing the watch, driven by
 * Keybinds.watchAnimationProgress. It also fills ClientHelper.openClockScreen, so shared code can
 * open either the wrist watch screen or a block clock screen. registerRenderers binds each mod
 * block entity type to its renderer. init must run with the mod bus before those mod-bus events
 * fire.
 */
package com.solvafen.client

import com.solvafen.ClientHelper
import com.solvafen.client.renderer.DigitalClockRenderer
import com.solvafen.client.renderer.LargeLedAnalogClockRenderer
import com.solvafen.client.renderer.LedAnalogClockRenderer
import com.solvafen.client.renderer.NormalAnalogClockRenderer
import com.solvafen.client.renderer.PinkDeskClockRenderer
import com.solvafen.client.renderer.RoundDigitalClockRenderer
import com.solvafen.client.renderer.ThickDigitalClockRenderer
import com.solvafen.client.renderer.TowerAnalogClockRenderer
import com.solvafen.client.renderer.TowerPendulumRenderer
import com.solvafen.client.renderer.TwinBellClockRenderer
import com.solvafen.client.renderer.WatchStandRenderer
import com.solvafen.client.renderer.WristWatchRenderer
import com.solvafen.client.screen.ClockScreen
import com.solvafen.client.screen.WristWatchScreen
import com.solvafen.data.ClockData
import com.solvafen.registry.ModBlockEntities
import com.solvafen.registry.ModItems
import com.mojang.math.Axis
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.entity.player.AvatarRenderer
import net.minecraft.client.resources.DefaultPlayerSkin
import net.minecraft.core.BlockPos
import net.minecraft.resources.Identifier
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.PlayerModelPart
import net.minecraft.world.item.ItemStack
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.neoforge.client.event.EntityRenderersEvent
import net.neoforged.neoforge.client.event.RenderHandEvent
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions
import net.neoforged.neoforge.common.NeoForge

/**
 * Client-side mod setup.
 * Registers client-only event listeners and BlockEntityRenderers.
 */
object DigitalClockModClient {

    fun init(modBus: IEventBus) {
        modBus.addListener(::onClientSetup)
        modBus.addListener(::registerRenderers)
        Keybinds.init(modBus)
        TitleScreenClock.init()

        // Registered on the game bus, not the mod bus, because hand rendering is a per-frame game
        // event.
        NeoForge.EVENT_BUS.addListener { event: RenderHandEvent ->
            val animProgress = Keybinds.watchAnimationProgress
            
            // At progress 0 the vanilla hand renders normally, and the off-hand is never touched
            // here.
            if (animProgress > 0f && event.hand == InteractionHand.MAIN_HAND) {
                // The hand is cancelled before the null checks, so if the player or an
                // AvatarRenderer is missing, nothing is drawn for the main hand this frame. Both
                // early returns happen before pushPose, so the pose stack stays balanced.
                event.isCanceled = true
                
                val poseStack = event.poseStack
                val mc = Minecraft.getInstance()
                val player = mc.player ?: return@addListener
                val playerRenderer = mc.entityRenderDispatcher.getRenderer(player) as? AvatarRenderer<*> ?: return@addListener
                
                poseStack.pushPose()
                
                // Cubic ease-out: as animProgress goes 0 -> 1, easeOut goes 0 -> 1
                val easeOut = 1.0f + (animProgress - 1.0f) * (animProgress - 1.0f) * (animProgress - 1.0f)
                
                // Interpolate hand position and rotation
                val startX = 0.56f; val startY = -0.52f; val startZ = -0.72f
                val endX = 0.45f;   val endY = -0.35f;   val endZ = -0.45f
                
                // Linear interpolation from start to end by easeOut; at 0.875, x = 0.56 + (0.45 -
                // 0.56) * 0.875 ≈ 0.464.
                poseStack.translate(
                    startX + (endX - startX) * easeOut,
                    startY + (endY - startY) * easeOut,
                    startZ + (endZ - startZ) * easeOut
                )
                // Applied in this order: yaw 180, roll -90, yaw 90, each scaled by easeOut. At
                // progress 0 none of them applies; at 1 the full pose is reached.
                poseStack.mulPose(Axis.YP.rotationDegrees(180f * easeOut))
                poseStack.mulPose(Axis.ZP.rotationDegrees(-90f * easeOut))
                poseStack.mulPose(Axis.YP.rotationDegrees(90f * easeOut))
                
                // Render first-person right hand
                try {
                    // These defaults are used whenever the reflective lookup below finds nothing
                    // or throws.
                    var texture = DefaultPlayerSkin.getDefaultTexture()
                    var sleeveVisible = false
                    try {
                        // Skin texture is looked up reflectively by return type
                        val getSkinMethod = player.javaClass.methods.find { it.returnType.simpleName == "PlayerSkin" }
                        val skinObj = getSkinMethod?.invoke(player)
                        if (skinObj != null) {
                            val getTextureMethod = skinObj.javaClass.methods.find {
                                it.returnType.simpleName == "Identifier" || it.returnType.simpleName == "ResourceLocation"
                            }
                            val tex = getTextureMethod?.invoke(skinObj)
                            if (tex is Identifier) {
                                texture = tex
                            }
                        }
                        // Inside the same try, so an exception in the skin lookup leaves the
                        // sleeve hidden.
                        sleeveVisible = player.isModelPartShown(PlayerModelPart.RIGHT_SLEEVE)
                    } catch (e: Exception) {
                        // ignore
                    }
                    
                    playerRenderer.renderRightHand(
                        poseStack,
                        event.submitNodeCollector,
                        event.packedLight,
                        texture,
                        sleeveVisible
                    )
                } catch (e: Exception) {
                    // A failure while drawing the hand is only logged, and the watch below is
                    // still rendered.
                    e.printStackTrace()
                }
                
                // Render wrist watch on the arm
                poseStack.pushPose()
                poseStack.translate(-0.3125f, 0.125f, 0.0f) // Offset towards the wrist
                
                WristWatchRenderer.renderWatchOnArm(
                    poseStack,
                    event.submitNodeCollector,
                    event.packedLight,
                    player
                )
                
                poseStack.popPose()
                
                poseStack.popPose()
            }
        }

        // BlockPos.ZERO marks a request for the wrist watch screen, and data is ignored on that
        // path. Any other position opens ClockScreen for that block.
        ClientHelper.openClockScreen = openClockScreen@{ pos: BlockPos, data: ClockData ->
            if (pos == BlockPos.ZERO) {
                val player = Minecraft.getInstance().player ?: return@openClockScreen
                val watchInMainHand = player.mainHandItem.item == ModItems.WRIST_WATCH.get()
                val watchInOffHand = player.offhandItem.item == ModItems.WRIST_WATCH.get()
                // The watch is searched for in the main hand, then the off-hand, then inventory
                // slots from index 0. The first match wins, and the result is ItemStack.EMPTY if
                // there is none.
                val stack = if (watchInMainHand) {
                    player.mainHandItem
                } else if (watchInOffHand) {
                    player.offhandItem
                } else {
                    // General search in full inventory
                    var foundStack = ItemStack.EMPTY
                    for (i in 0 until player.inventory.containerSize) {
                        val s = player.inventory.getItem(i)
                        if (s.item == ModItems.WRIST_WATCH.get()) {
                            foundStack = s
                            break
                        }
                    }
                    foundStack
                }
                // The hand is null when the watch came from the inventory or was not found.
                val hand = if (watchInMainHand) InteractionHand.MAIN_HAND else if (watchInOffHand) InteractionHand.OFF_HAND else null
                Minecraft.getInstance().setScreen(WristWatchScreen(stack, hand))
            } else {
                Minecraft.getInstance().setScreen(ClockScreen(pos, data))
            }
        }
    }

    private fun onClientSetup(event: FMLClientSetupEvent) {
        event.enqueueWork {
            IClientItemExtensions.of(ModItems.WRIST_WATCH.get())
        }
    }

    /**
     * Registers eleven types, each with a factory that builds its renderer from the supplied
     * context. The twin bell clock gets its own renderer even though its entity extends
     * DigitalClockBlockEntity.
     */
    private fun registerRenderers(event: EntityRenderersEvent.RegisterRenderers) {
        event.registerBlockEntityRenderer(
            ModBlockEntities.DIGITAL_CLOCK_ENTITY.get()
        ) { ctx -> DigitalClockRenderer(ctx) }

        event.registerBlockEntityRenderer(
            ModBlockEntities.PINK_DESK_CLOCK_ENTITY.get()
        ) { ctx -> PinkDeskClockRenderer(ctx) }

        event.registerBlockEntityRenderer(
            ModBlockEntities.ROUND_DIGITAL_CLOCK_ENTITY.get()
        ) { ctx -> RoundDigitalClockRenderer(ctx) }

        event.registerBlockEntityRenderer(
            ModBlockEntities.LED_ANALOG_CLOCK_ENTITY.get()
        ) { ctx -> LedAnalogClockRenderer(ctx) }

        event.registerBlockEntityRenderer(
            ModBlockEntities.LARGE_LED_ANALOG_CLOCK_ENTITY.get()
        ) { ctx -> LargeLedAnalogClockRenderer(ctx) }

        event.registerBlockEntityRenderer(
            ModBlockEntities.NORMAL_ANALOG_CLOCK_ENTITY.get()
        ) { ctx -> NormalAnalogClockRenderer(ctx) }

        event.registerBlockEntityRenderer(
            ModBlockEntities.THICK_DIGITAL_CLOCK_ENTITY.get()
        ) { ctx -> ThickDigitalClockRenderer(ctx) }

        event.registerBlockEntityRenderer(
            ModBlockEntities.TWIN_BELL_CLOCK_ENTITY.get()
        ) { ctx -> TwinBellClockRenderer(ctx) }

        event.registerBlockEntityRenderer(
            ModBlockEntities.WATCH_STAND_ENTITY.get()
        ) { ctx -> WatchStandRenderer(ctx) }

        event.registerBlockEntityRenderer(
            ModBlockEntities.TOWER_ANALOG_CLOCK_ENTITY.get()
        ) { ctx -> TowerAnalogClockRenderer(ctx) }

        event.registerBlockEntityRenderer(
            ModBlockEntities.TOWER_PENDULUM_ENTITY.get()
        ) { ctx -> TowerPendulumRenderer(ctx) }
    }
}
