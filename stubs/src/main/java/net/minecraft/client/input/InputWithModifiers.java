// Stand-in for the host: an input (a mouse button or key) that presses a button.
package net.minecraft.client.input;

public interface InputWithModifiers {
}
