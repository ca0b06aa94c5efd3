/*
 * Captures one physical key or mouse button and stores its name as the raw input for a
 * wheel-bindings slot. Capture only starts after the start button sets the armed flag; until then
 * key and mouse events behave as on any screen. Once armed, the next recognised key, or a mouse
 * click that no widget consumes, is saved into the parent's spec and control goes back to the
 * parent.
 */
package com.example.mousewheelbinds.gui;

import com.example.mousewheelbinds.config.BindingSpec;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class RawInputCaptureScreen extends Screen {
    private final WheelBindingsScreen parent;
    private final WheelBindingsScreen.InputSlot slot;

    /**
     * False until the start button is pressed; it is never reset because a successful capture
     * leaves the screen.
     */
    private boolean armed;

    public RawInputCaptureScreen(
            WheelBindingsScreen parent,
            WheelBindingsScreen.InputSlot slot
    ) {
        super(Component.translatable(
                "mousewheelbinds.raw_capture_title",
                parent.inputName(slot)));
        this.parent = parent;
        this.slot = slot;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int y = this.height / 2 - 10;

        addRenderableWidget(Button.builder(
                        Component.translatable(
                                armed
                                        ? "mousewheelbinds.listening"
                                        : "mousewheelbinds.start_capture"),
                        button -> {
                            // Rebuilding after arming swaps the button label to the listening
                            // text; the title and help text read the flag on every render.
                            armed = true;
                            rebuildWidgets();
                        })
                .bounds(centerX - 130, y, 260, 20)
                .build());

        addRenderableWidget(Button.builder(
                        Component.translatable("mousewheelbinds.back"),
                        button -> onClose())
                .bounds(centerX - 100, y + 42, 200, 20)
                .build());
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (armed) {
            InputConstants.Key key = InputConstants.getKey(event);
            // Unknown keys are ignored and passed to the base handling, so the screen stays armed
            // until a real key arrives.
            if (key != null && key != InputConstants.UNKNOWN) {
                saveKey(key);
                return true;
            }
        }

        // Reached when not armed or the key is unknown, so keys such as Escape keep their normal
        // screen behaviour in those cases.
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets get the click first, so clicking Back or the start button never records a mouse
        // button; only clicks elsewhere are captured.
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }

        if (armed) {
            // The event's button number is turned into a mouse-type key so it is saved in the same
            // name form as keyboard keys.
            saveKey(InputConstants.Type.MOUSE.getOrCreate(event.button()));
            return true;
        }

        return false;
    }

    /**
     * Stores the key's name, not the key object, as the raw input; the bindings screen later turns
     * that name back into a key for its label.
     */
    private void saveKey(InputConstants.Key key) {
        BindingSpec spec = parent.getSpec(slot);
        spec.setRawInput(key.getName());
        parent.setSpec(slot, spec);

        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    @Override
    public void extractRenderState(
            GuiGraphicsExtractor graphics,
            int mouseX,
            int mouseY,
            float partialTick
    ) {
        graphics.fill(0, 0, this.width, this.height, 0xe0101010);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        graphics.centeredText(
                this.font,
                this.title,
                this.width / 2,
                28,
                0xffffffff);
        graphics.centeredText(
                this.font,
                Component.translatable(
                        armed
                                ? "mousewheelbinds.raw_capture_waiting"
                                : "mousewheelbinds.raw_capture_help"),
                this.width / 2,
                50,
                armed ? 0xffffff80 : 0xffa0a0a0);
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }
}
