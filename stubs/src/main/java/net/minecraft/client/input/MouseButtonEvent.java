package net.minecraft.client.input;

/** Stand-in for Minecraft's mouse button event, not the game: where the cursor was and which button. */
public record MouseButtonEvent(double x, double y, int button) {}
