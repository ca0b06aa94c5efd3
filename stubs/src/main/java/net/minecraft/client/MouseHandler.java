package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's MouseHandler, not the game: the cursor, and the game's own handling of
 * the wheel and the buttons, which mixins may cancel at the head of onScroll and onButton.
 */
public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void onMove(long window, double x, double y) {
        xpos = x;
        ypos = y;
    }

    /**
     * The wheel is only recorded here, while the game's handler sends it to the screen's
     * mouseScrolled or, with none open, scrolls the hotbar.
     */
    public void onScroll(long window, double xOffset, double yOffset) {
        minecraft.gameInput.add("scroll " + yOffset + " reached the " + (minecraft.gui.screen() == null ? "game" : "screen"));
    }

    /** With a screen open a press goes to the screen; else the button's mappings follow it. */
    public void onButton(long window, MouseButtonInfo buttonInfo, int action) {
        boolean press = action == GLFW.GLFW_PRESS;
        Screen screen = minecraft.gui.screen();
        minecraft.gameInput.add("mouse button " + buttonInfo.button() + (press ? " press" : " release")
                + " reached the " + (screen == null ? "game" : "screen"));
        if (screen != null) {
            // A release never reaches the screen here, while the game's handler passes it to
            // mouseReleased.
            if (press) screen.mouseClicked(new MouseButtonEvent(xpos, ypos, buttonInfo.button()), false);
            return;
        }
        InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(buttonInfo.button());
        if (press) KeyMapping.click(key);
        KeyMapping.set(key, press);
    }
}
