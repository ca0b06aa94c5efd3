package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's GuiGraphicsExtractor, not a renderer: it keeps the text drawn, in order. */
public class GuiGraphicsExtractor {
    private final List<String> text = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void centeredText(Font font, Component text, int x, int y, int color) {
        this.text.add(text.getString());
    }

    public List<String> text() { return text; }
}
