/*
 * Lets the user choose what kind of target a wheel-bindings slot should have: a registered action,
 * a captured raw input, or nothing. The first two buttons open the matching picker screen, and the
 * none button clears the slot's spec on the spot. Each path ends back on the bindings screen, not
 * on this one.
 */
package com.example.mousewheelbinds.gui;

import com.example.mousewheelbinds.config.BindingSpec;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class TargetTypeScreen extends Screen {
    private final WheelBindingsScreen parent;
    private final WheelBindingsScreen.InputSlot slot;

    public TargetTypeScreen(
            WheelBindingsScreen parent,
            WheelBindingsScreen.InputSlot slot
    ) {
        super(Component.translatable("mousewheelbinds.target_type", parent.inputName(slot)));
        this.parent = parent;
        this.slot = slot;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Centres the four-button block vertically but never starts above 66, leaving room for the
        // title at 24 and help text at 44.
        int top = Math.max(66, this.height / 2 - 66);

        addRenderableWidget(Button.builder(
                        Component.translatable("mousewheelbinds.choose_registered_action"),
                        button -> {
                            // The picker is handed the bindings screen as its parent, so choosing
                            // an action returns directly there and skips this screen.
                            if (minecraft != null) {
                                minecraft.gui.setScreen(
                                        new ActionPickerScreen(
                                                parent,
                                                slot,
                                                parent.inputName(slot)));
                            }
                        })
                .bounds(centerX - 170, top, 340, 20)
                .build());

        addRenderableWidget(Button.builder(
                        Component.translatable("mousewheelbinds.capture_raw_input"),
                        button -> {
                            if (minecraft != null) {
                                minecraft.gui.setScreen(
                                        new RawInputCaptureScreen(parent, slot));
                            }
                        })
                .bounds(centerX - 170, top + 30, 340, 20)
                .build());

        addRenderableWidget(Button.builder(
                        Component.translatable("mousewheelbinds.none"),
                        button -> {
                            // Clearing follows the same read, modify, write-back order as the
                            // pickers so the change goes through the parent's setSpec.
                            BindingSpec spec = parent.getSpec(slot);
                            spec.setNone();
                            parent.setSpec(slot, spec);
                            if (minecraft != null) {
                                minecraft.gui.setScreen(parent);
                            }
                        })
                .bounds(centerX - 170, top + 60, 340, 20)
                .build());

        // Back sits 44 pixels below the none button, set apart from the three target choices, and
        // changes nothing.
        addRenderableWidget(Button.builder(
                        Component.translatable("mousewheelbinds.back"),
                        button -> onClose())
                .bounds(centerX - 100, top + 104, 200, 20)
                .build());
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
                24,
                0xffffffff);
        graphics.centeredText(
                this.font,
                Component.translatable("mousewheelbinds.target_type_help"),
                this.width / 2,
                44,
                0xffa0a0a0);
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }
}
