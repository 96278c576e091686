// Stand-in for the host: fired on the mod bus so mods register their payload types and handlers.
package net.neoforged.neoforge.network.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistration;

public class RegisterPayloadHandlersEvent extends Event {
    private final List<PayloadRegistration<?>> registrations = new ArrayList<>();

    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version, registrations);
    }

    public List<PayloadRegistration<?>> registrations() {
        return Collections.unmodifiableList(registrations);
    }

    public Optional<PayloadRegistration<?>> find(Identifier id) {
        return registrations.stream().filter(r -> r.type().id().equals(id)).findFirst();
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> Optional<PayloadRegistration<T>> find(CustomPacketPayload.Type<T> type) {
        return find(type.id()).map(r -> (PayloadRegistration<T>) r);
    }
}
