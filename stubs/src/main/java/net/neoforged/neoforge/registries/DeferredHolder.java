// Stand-in for the host: a handle to a registry entry that becomes available when its registry event fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    @Override
    public T get() {
        // An unbound value throws IllegalStateException here, where NeoForge's DeferredHolder
        // throws NullPointerException with the same message.
        if (value == null) {
            throw new IllegalStateException("Trying to access unbound value: " + key);
        }
        return value;
    }

    @Override
    public T value() {
        return get();
    }

    public Identifier getId() {
        return key.identifier();
    }

    void bind(T boundValue) {
        if (value != null) {
            throw new IllegalStateException("Holder already bound: " + key);
        }
        value = boundValue;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof DeferredHolder<?, ?> other && key.equals(other.key));
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
