package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's Screen, not the game: a title and the buttons built by init(); Escape
 * closes it, and a left click presses the active button under the cursor.
 */
public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    protected Minecraft minecraft;

    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called on every opening, so the buttons are built anew each time. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {}

    protected <T extends Button> T addRenderableWidget(T button) {
        buttons.add(button);
        return button;
    }

    protected void rebuildWidgets() {
        buttons.clear();
        init();
    }

    public List<Button> buttons() { return List.copyOf(buttons); }

    /** Buttons are listed by the client rather than drawn, so nothing is drawn here. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}

    public boolean keyPressed(KeyEvent event) {
        // Escape always closes here, while the game's Screen closes only when shouldCloseOnEsc()
        // is true.
        if (event.key() != GLFW.GLFW_KEY_ESCAPE) return false;
        onClose();
        return true;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return false;
        // Only buttons are tried here, while the game tries every child element and focuses the
        // one clicked.
        for (Button button : buttons()) {
            if (button.active && button.isMouseOver(event.x(), event.y())) {
                button.onPress();
                return true;
            }
        }
        return false;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }
}
