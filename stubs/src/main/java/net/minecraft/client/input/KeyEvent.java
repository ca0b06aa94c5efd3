package net.minecraft.client.input;

/** Stand-in for Minecraft's key event, not the game: the GLFW key code that was pressed. */
public record KeyEvent(int key) {}
