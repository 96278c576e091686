// Stand-in for the host: one registered payload type with its direction, byte codec and handler.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public record PayloadRegistration<T extends CustomPacketPayload>(
    CustomPacketPayload.Type<T> type,
    PacketFlow flow,
    StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
    IPayloadHandler<T> handler,
    String version) {

    public byte[] encode(T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        return buf.toByteArray();
    }

    // Every byte must be read, as a payload that leaves bytes behind was misread.
    public T decode(byte[] bytes) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(bytes);
        T payload = codec.decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + type.id() + " left " + buf.readableBytes() + " bytes unread");
        }
        return payload;
    }

    // Sends the payload through its bytes: encode, decode, then run the handler on the decoded copy.
    @SuppressWarnings("unchecked")
    public void deliver(CustomPacketPayload payload, IPayloadContext context) {
        if (!type.equals(payload.type())) {
            throw new IllegalArgumentException("Payload of type " + payload.type().id() + " sent through registration " + type.id());
        }
        handler.handle(decode(encode((T) payload)), context);
    }
}
