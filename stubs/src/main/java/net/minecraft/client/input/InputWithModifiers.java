// Stand-in for the host: an input (a mouse button or key) together with its held modifier keys.
package net.minecraft.client.input;

public interface InputWithModifiers {
    int input();

    int modifiers();
}
