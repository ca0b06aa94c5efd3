package net.minecraft.client.input;

/** Stand-in for Minecraft's mouse button info, not the game: the GLFW button code. */
public record MouseButtonInfo(int button) {}
