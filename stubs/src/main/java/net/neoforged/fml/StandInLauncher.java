// Stand-in for the host: loads the mod once per JVM (mod bus, @Mod class, registration and setup events) and lists what it registered.
package net.neoforged.fml;

import com.mojang.blaze3d.platform.InputConstants;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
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
    private static Object modInstance;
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
            modInstance = constructMod(modBus);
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

    public static synchronized IEventBus modBus() {
        requireLoaded();
        return modBus;
    }

    public static synchronized Object modInstance() {
        requireLoaded();
        return modInstance;
    }

    public static synchronized List<RegisterEvent> registerEvents() {
        requireLoaded();
        return Collections.unmodifiableList(registerEvents);
    }

    public static synchronized RegisterPayloadHandlersEvent payloadHandlers() {
        requireLoaded();
        return payloadHandlers;
    }

    public static synchronized FMLClientSetupEvent clientSetup() {
        requireLoaded();
        return clientSetup;
    }

    public static synchronized EntityRenderersEvent.RegisterRenderers renderers() {
        requireLoaded();
        return renderers;
    }

    public static synchronized RegisterKeyMappingsEvent keyMappings() {
        requireLoaded();
        return keyMappings;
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
    }
}
