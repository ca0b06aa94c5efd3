package net.minecraft.client.gui;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Stand-in for the client's screen holder, not the game: the open screen, at a 640 x 360 GUI. */
public class Gui {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;

    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() { return screen; }

    /** Opens the screen, letting every key go, and builds its widgets anew; null closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen == null) return;
        KeyMapping.releaseAll();
        screen.init(minecraft, WIDTH, HEIGHT);
    }
}
