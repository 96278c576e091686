// Stand-in for the host: records the payload types a mod registers for one protocol version.
package net.neoforged.neoforge.network.registration;

import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Only one-way play payloads can be registered here; NeoForge's registrar also has
 * playBidirectional, configuration-phase methods, versioned and optional.
 */
public class PayloadRegistrar {
    private final String version;
    private final List<PayloadRegistration<?>> sink;

    public PayloadRegistrar(String version, List<PayloadRegistration<?>> sink) {
        this.version = version;
        this.sink = sink;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new PayloadRegistration<>(type, PacketFlow.SERVERBOUND, codec, handler, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new PayloadRegistration<>(type, PacketFlow.CLIENTBOUND, codec, handler, version));
    }

    private PayloadRegistrar add(PayloadRegistration<?> registration) {
        for (PayloadRegistration<?> existing : sink) {
            if (existing.type().id().equals(registration.type().id())) {
                throw new IllegalStateException("Payload " + registration.type().id() + " is already registered");
            }
        }
        sink.add(registration);
        return this;
    }
}
