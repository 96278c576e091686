// Stand-in for the host: the byte buffer used where payloads may carry registry entries (e.g. item stacks).
package net.minecraft.network;

/**
 * Holds no registry access, unlike the game's class.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() {
        super();
    }

    public RegistryFriendlyByteBuf(byte[] bytes) {
        super(bytes);
    }
}
