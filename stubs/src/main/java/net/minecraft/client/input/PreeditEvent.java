// Stand-in for Minecraft's input-method (pre-edit) event.
package net.minecraft.client.input;

public record PreeditEvent(String text, int cursor) {
}
