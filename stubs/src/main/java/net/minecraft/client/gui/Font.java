package net.minecraft.client.gui;

/** Stand-in for Minecraft's Font, not the game: text is recorded, never rendered, so it holds nothing. */
public class Font {
}
