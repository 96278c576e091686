// Stand-in for the host: loads the mod once per JVM (mod bus, @Mod class, registration and setup events) and lists what it registered.
package net.neoforged.fml;

import com.mojang.blaze3d.platform.InputConstants;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistration;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.handling.PayloadContext;

public final class StandInLauncher {
    public static final String MOD_CLASS = "com.solvafen.DigitalClockMod";
    public static final String MOD_ID = "digitalclock";

    // Registration events fire in this order.
    public static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(
        Registries.SOUND_EVENT,
        Registries.BLOCK,
        Registries.ITEM,
        Registries.BLOCK_ENTITY_TYPE,
        Registries.CREATIVE_MODE_TAB,
        Registries.STRUCTURE_POOL_ELEMENT);

    private static IEventBus modBus;
    private static final List<RegisterEvent> registerEvents = new ArrayList<>();
    private static RegisterPayloadHandlersEvent payloadHandlers;
    private static FMLClientSetupEvent clientSetup;
    private static EntityRenderersEvent.RegisterRenderers renderers;
    private static RegisterKeyMappingsEvent keyMappings;
    private static boolean loaded;
    private static RuntimeException failure;

    private StandInLauncher() {
    }

    public static synchronized void loadMod() {
        if (loaded) {
            return;
        }
        if (failure != null) {
            throw new IllegalStateException("Loading the mod failed earlier", failure);
        }
        try {
            modBus = BusBuilder.builder().build();
            constructMod(modBus);
            for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) {
                RegisterEvent event = new RegisterEvent(key, registryFor(key));
                registerEvents.add(event);
                modBus.post(event);
            }
            payloadHandlers = modBus.post(new RegisterPayloadHandlersEvent());
            clientSetup = modBus.post(new FMLClientSetupEvent());
            clientSetup.runEnqueuedWork();
            renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
            keyMappings = modBus.post(new RegisterKeyMappingsEvent());
            loaded = true;
        } catch (RuntimeException e) {
            failure = e;
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Registry<T> registryFor(ResourceKey<? extends Registry<?>> key) {
        return BuiltInRegistries.lookup((ResourceKey<Registry<T>>) key);
    }

    private static Object constructMod(IEventBus bus) {
        Class<?> modClass;
        try {
            modClass = Class.forName(MOD_CLASS);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Mod class " + MOD_CLASS + " is not on the classpath", e);
        }
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null || !MOD_ID.equals(mod.value())) {
            throw new IllegalStateException(MOD_CLASS + " is not annotated @Mod(\"" + MOD_ID + "\")");
        }
        try {
            return modClass.getConstructor(IEventBus.class).newInstance(bus);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException("Constructing " + MOD_CLASS + " failed", cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(MOD_CLASS + " has no public constructor taking the mod bus", e);
        }
    }

    private static void requireLoaded() {
        if (!loaded) {
            throw new IllegalStateException("The mod is not loaded; call StandInLauncher.loadMod() first");
        }
    }

    public static synchronized List<RegisterEvent> registerEvents() {
        requireLoaded();
        return Collections.unmodifiableList(registerEvents);
    }

    public static synchronized RegisterPayloadHandlersEvent payloadHandlers() {
        requireLoaded();
        return payloadHandlers;
    }

    public static synchronized EntityRenderersEvent.RegisterRenderers renderers() {
        requireLoaded();
        return renderers;
    }

    public static synchronized RegisterKeyMappingsEvent keyMappings() {
        requireLoaded();
        return keyMappings;
    }

    // A world: a server level and its client copy, the same player on each side (the client one is the
    // one Minecraft.getInstance() holds).
    public record World(ServerLevel server, Level client, ServerPlayer serverPlayer, Player clientPlayer) {
        public void forBothPlayers(Consumer<Player> action) {
            action.accept(clientPlayer);
            action.accept(serverPlayer);
        }

        // Both sides hold their own copy of the stack in that hand.
        public void hold(InteractionHand hand, ItemStack stack) {
            clientPlayer.setItemInHand(hand, stack.copy());
            serverPlayer.setItemInHand(hand, stack.copy());
        }
    }

    private static World world;

    public static synchronized World newWorld() {
        loadMod();
        ServerLevel server = new ServerLevel();
        Level client = new Level(true);
        server.setClientCopy(client);
        ServerPlayer serverPlayer = new ServerPlayer(server);
        server.addFreshEntity(serverPlayer);
        Player clientPlayer = new Player(client);
        clientPlayer.setId(serverPlayer.getId());
        client.addFreshEntity(clientPlayer);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = client;
        minecraft.player = clientPlayer;
        minecraft.screen = null;
        minecraft.connection = new ClientPacketListener(StandInLauncher::sendToServer);
        world = new World(server, client, serverPlayer, clientPlayer);
        return world;
    }

    public static synchronized World world() {
        if (world == null) {
            throw new IllegalStateException("No world; call StandInLauncher.newWorld() first");
        }
        return world;
    }

    // A player uses the item in that hand on a block face, on the client first and then on the server;
    // returns the server's result.
    public static InteractionResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
        World w = world();
        useItemOn(w.client(), w.clientPlayer(), hand, pos, face);
        return useItemOn(w.server(), w.serverPlayer(), hand, pos, face);
    }

    private static InteractionResult useItemOn(Level level, Player player, InteractionHand hand, BlockPos pos, Direction face) {
        ItemStack stack = player.getItemInHand(hand);
        // Sneaking with something in a hand skips the block's own use.
        boolean skipBlock = player.isShiftKeyDown() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (!skipBlock && hand == InteractionHand.MAIN_HAND) {
            BlockState state = level.getBlockState(pos);
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false);
            // Only the block's use without an item runs here. The host first offers the held stack
            // to the block and calls useWithoutItem only when that passes on an empty hand; it
            // also skips an item on cooldown.
            InteractionResult result = state.getBlock().useWithoutItem(state, level, pos, player, hit);
            if (result.consumesAction()) {
                return result;
            }
        }
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        return stack.getItem().useOn(new UseOnContext(level, player, hand, stack, pos, face));
    }

    // A player uses the item in that hand in the air, on the client first and then on the server.
    public static InteractionResult useItem(InteractionHand hand) {
        World w = world();
        w.clientPlayer().getItemInHand(hand).getItem().use(w.client(), w.clientPlayer(), hand);
        return w.serverPlayer().getItemInHand(hand).getItem().use(w.server(), w.serverPlayer(), hand);
    }

    // Time passes: each tick runs the block entity tickers of both levels, then the client tick event.
    public static void tick(int ticks) {
        World w = world();
        for (int i = 0; i < ticks; i++) {
            w.server().tickBlockEntities();
            w.client().tickBlockEntities();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    // World generation reads one element of a template pool: its "element_type" names the registered type whose codec reads it.
    public static StructurePoolElement readPoolElement(CompoundTag data) {
        Identifier typeId = Identifier.parse(data.getStringOr("element_type", ""));
        StructurePoolElementType<?> type = BuiltInRegistries.STRUCTURE_POOL_ELEMENT.getValue(typeId);
        if (type == null) {
            throw new IllegalArgumentException("Unknown pool element type " + typeId);
        }
        return type.codec().codec().parse(NbtOps.INSTANCE, data).getOrThrow();
    }

    // World generation places a piece in the server level at pos, turned by rotation, within its bounding box.
    public static boolean placePoolElement(StructurePoolElement element, BlockPos pos, Rotation rotation, RandomSource random) {
        StructureTemplateManager templates = new StructureTemplateManager();
        return element.place(templates, world().server(), new StructureManager(), new ChunkGenerator() {
        }, pos, pos, rotation, element.getBoundingBox(templates, pos, rotation), random, LiquidSettings.APPLY_WATERLOGGING, false);
    }

    // The creative screen builds a tab's contents.
    public static List<ItemStack> buildCreativeTab(Identifier id) {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
        if (tab == null) {
            throw new IllegalArgumentException("Unknown creative tab " + id);
        }
        return tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
    }

    // ---- Screens, and payloads from the client to the server ----

    // A payload crosses as bytes through the codec registered for its type in that direction, and the
    // registered handler runs with the receiving player.
    public static void deliver(CustomPacketPayload payload, PacketFlow flow, Player receiver) {
        PayloadRegistration<?> registration = payloadHandlers().find(payload.type().id())
            .filter(r -> r.flow() == flow)
            .orElseThrow(() -> new IllegalStateException("No " + flow + " payload registered as " + payload.type().id()));
        registration.deliver(payload, new PayloadContext(receiver, flow));
    }

    // The client sends a payload to the server, whose handler runs with the world's server player.
    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, PacketFlow.SERVERBOUND, world().serverPlayer());
    }

    private static Screen openScreen() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        return screen;
    }

    // The open screen's widgets with that label, in the order the screen added them.
    public static List<AbstractWidget> widgets(String label) {
        return openScreen().children().stream().filter(w -> w.getMessage().getString().equals(label)).toList();
    }

    // The mouse is clicked on the open screen: ScreenEvent.MouseButtonPressed.Pre goes to the game bus
    // first, and unless it is cancelled the screen handles the click.
    public static boolean click(double x, double y, int button) {
        Screen screen = openScreen();
        if (NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button)).isCanceled()) {
            return false;
        }
        return screen.mouseClicked(new MouseButtonEvent(x, y, button));
    }

    // A widget is pressed: the nth one with that label is clicked at its centre.
    public static void press(String label, int nth) {
        List<AbstractWidget> found = widgets(label);
        if (found.size() <= nth) {
            throw new IllegalStateException("The screen has " + found.size() + " widgets labelled '" + label + "'");
        }
        AbstractWidget widget = found.get(nth);
        click(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
    }

    public static void press(String label) {
        press(label, 0);
    }

    // Typing into a text box: it is clicked to focus it, then each character is typed ('\b' is the
    // backspace key).
    public static void type(String label, String text) {
        press(label);
        Screen screen = openScreen();
        for (char c : text.toCharArray()) {
            if (c == '\b') {
                screen.keyPressed(InputConstants.KEY_BACKSPACE, 0);
            } else {
                screen.charTyped(c, 0);
            }
        }
    }

    // The open screen is drawn with the mouse at a position: its background, its render state, then
    // ScreenEvent.Render.Post; returns what the drawing recorded.
    public static GuiGraphicsExtractor draw(int mouseX, int mouseY) {
        Screen screen = openScreen();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractBackground(graphics, mouseX, mouseY, 0f);
        screen.extractRenderState(graphics, mouseX, mouseY, 0f);
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY, 0f));
        return graphics;
    }

    // Drawing the world: a block entity drawn through the renderer registered for its type (render state
    // extracted from it, then submitted from the block's corner to a collector that records the vertices and texts).
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static net.minecraft.client.renderer.RecordingSubmitNodeCollector drawBlockEntity(net.minecraft.world.level.block.entity.BlockEntity blockEntity, float partialTick) {
        BlockEntityRenderer renderer = renderers().renderers().get(blockEntity.getType()).create(new BlockEntityRendererProvider.Context());
        net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState state = renderer.createRenderState();
        Player camera = world().clientPlayer();
        renderer.extractRenderState(blockEntity, state, partialTick, new Vec3(camera.getX(), camera.getY(), camera.getZ()), null);
        net.minecraft.client.renderer.RecordingSubmitNodeCollector collector = new net.minecraft.client.renderer.RecordingSubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new net.minecraft.client.renderer.state.level.CameraRenderState());
        return collector;
    }

    // --- Drawing the hand; players logging in, changing dimension, joining a level; saving a player.

    // Drawing the hand: RenderHandEvent for that hand, with a fresh pose stack and a fresh recording collector;
    // returns the event (cancelled when the mod drew the hand itself).
    public static RenderHandEvent renderHand(InteractionHand hand, int packedLight) {
        return NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, new PoseStack(),
            new net.minecraft.client.renderer.RecordingSubmitNodeCollector(), packedLight, 0.0F));
    }

    // Players: the server player logs in.
    public static void logIn() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(world().serverPlayer()));
    }

    // Players: the server player changes dimension, into a fresh server level that the same client level mirrors.
    public static void changeDimension(Identifier from, Identifier to) {
        World w = world();
        ServerLevel destination = new ServerLevel();
        destination.setClientCopy(w.client());
        destination.addFreshEntity(w.serverPlayer());
        ResourceKey<Registry<Level>> dimensions = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("dimension"));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(w.serverPlayer(),
            ResourceKey.create(dimensions, from), ResourceKey.create(dimensions, to)));
    }

    // Players: the server player joins the server level, unless a listener cancels the join.
    public static void joinLevel() {
        World w = world();
        if (!NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(w.serverPlayer(), w.server())).isCanceled()) {
            w.server().addFreshEntity(w.serverPlayer());
        }
    }

    // Saving: a player's data as stored, and that data loaded back into a player.
    public static CompoundTag savePlayer(Player player) {
        TagValueOutput output = TagValueOutput.create();
        player.addAdditionalSaveData(output);
        return output.buildResult();
    }

    public static void loadPlayer(Player player, CompoundTag data) {
        player.readAdditionalSaveData(new TagValueInput(data));
    }

    public static void main(String[] args) {
        loadMod();
        for (RegisterEvent event : registerEvents) {
            Registry<?> registry = event.getRegistry();
            System.out.println("registry " + event.getRegistryKey().identifier() + ": " + registry.size() + " ids");
            for (Identifier id : registry.keySet()) {
                System.out.println("  " + id);
            }
        }
        System.out.println("block entity renderers: " + renderers.renderers().size());
        for (Map.Entry<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> entry : renderers.renderers().entrySet()) {
            Identifier typeId = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(entry.getKey());
            BlockEntityRenderer<?, ?> renderer = entry.getValue().create(new BlockEntityRendererProvider.Context());
            System.out.println("  " + typeId + " -> " + renderer.getClass().getSimpleName());
        }
        System.out.println("key mappings: " + keyMappings.mappings().size());
        for (KeyMapping mapping : keyMappings.mappings()) {
            InputConstants.Key key = mapping.getDefaultKey();
            System.out.println("  " + mapping.getName() + " key=" + key.getValue() + " category=" + mapping.getCategory().id());
        }
        System.out.println("payload types: " + payloadHandlers.registrations().size());
        for (PayloadRegistration<?> registration : payloadHandlers.registrations()) {
            String direction = registration.flow() == PacketFlow.SERVERBOUND ? "to server" : "to client";
            System.out.println("  " + registration.type().id() + " (" + direction + ", version " + registration.version() + ")");
        }
        // What the mods' mixins gave a player.
        Player player = new Player(new Level(false));
        System.out.println("a player implements " + List.of(Player.class.getInterfaces()) + "; its inventory menu has slots of "
            + player.inventoryMenu.slots.stream().map(slot -> slot.getClass().getName()).distinct().toList());
    }
}
