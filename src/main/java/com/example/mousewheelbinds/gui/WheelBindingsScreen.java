/*
 * Main settings screen for the three mouse-wheel input slots: scroll up, scroll down and middle
 * click. Each init makes sure defaults exist, then builds one row per slot with a target button
 * and a reaction button, plus reset and done buttons. The child screens read and write slot specs
 * through the public getSpec and setSpec methods, which route each slot to its accessor on the
 * shared client config. The config is saved only when this screen closes.
 */
package com.example.mousewheelbinds.gui;

import com.example.mousewheelbinds.InputDispatcher;
import com.example.mousewheelbinds.MouseWheelBindsClient;
import com.example.mousewheelbinds.config.BindingSpec;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class WheelBindingsScreen extends Screen {
    /**
     * Screen shown again when this one closes; it is kept only for that return.
     */
    private final Screen parent;

    public WheelBindingsScreen(Screen parent) {
        super(Component.translatable("mousewheelbinds.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        if (minecraft == null || minecraft.options == null) {
            return;
        }

        // Runs before any row is built so getSpec has specs to read for every slot.
        MouseWheelBindsClient.CONFIG.ensureDefaults(minecraft.options);

        int centerX = this.width / 2;
        // Centres the rows vertically with a floor of 58: at a height of 240, 120 - 78 = 42, so
        // top is 58.
        int top = Math.max(58, this.height / 2 - 78);

        addBindingRow(centerX, top, InputSlot.SCROLL_UP);
        addBindingRow(centerX, top + 36, InputSlot.SCROLL_DOWN);
        addBindingRow(centerX, top + 72, InputSlot.MIDDLE_CLICK);

        addRenderableWidget(Button.builder(
                        Component.translatable("mousewheelbinds.reset_defaults"),
                        button -> {
                            // Rebuilding after the reset makes both row buttons show the restored
                            // specs; the options were checked as non-null when this button was
                            // built.
                            MouseWheelBindsClient.CONFIG.resetDefaults(minecraft.options);
                            rebuildWidgets();
                        })
                .bounds(centerX - 152, top + 118, 146, 20)
                .build());

        addRenderableWidget(Button.builder(
                        Component.translatable("mousewheelbinds.done"),
                        button -> onClose())
                .bounds(centerX + 6, top + 118, 146, 20)
                .build());
    }

    /**
     * Builds one slot's row: a wide button showing slot and target that opens the target-type
     * screen, and a narrow button showing the reaction that cycles it in place.
     */
    private void addBindingRow(int centerX, int y, InputSlot slot) {
        Component name = inputName(slot);
        BindingSpec spec = getSpec(slot);
        Component target = targetLabel(spec);

        addRenderableWidget(Button.builder(
                        Component.literal(name.getString() + ": " + target.getString()),
                        button -> {
                            if (minecraft != null) {
                                minecraft.gui.setScreen(
                                        new TargetTypeScreen(this, slot));
                            }
                        })
                .bounds(centerX - 190, y, 280, 20)
                .build());

        addRenderableWidget(Button.builder(
                        Component.literal(reactionLabel(spec.reaction()).getString()),
                        button -> {
                            // Re-reads the spec at click time instead of using the one captured
                            // for the label, then writes it back and rebuilds so the label shows
                            // the new reaction.
                            BindingSpec current = getSpec(slot);
                            current.cycleReaction();
                            setSpec(slot, current);
                            rebuildWidgets();
                        })
                .bounds(centerX + 98, y, 92, 20)
                .build());
    }

    /**
     * Public so child screens can show the same slot name in their titles.
     */
    public Component inputName(InputSlot slot) {
        return switch (slot) {
            case SCROLL_UP -> Component.translatable("mousewheelbinds.scroll_up");
            case SCROLL_DOWN -> Component.translatable("mousewheelbinds.scroll_down");
            case MIDDLE_CLICK -> Component.translatable("mousewheelbinds.middle_click");
        };
    }

    /**
     * Single lookup point from slot to config spec; child screens edit the returned spec and then
     * pass it back through setSpec.
     */
    public BindingSpec getSpec(InputSlot slot) {
        return switch (slot) {
            case SCROLL_UP -> MouseWheelBindsClient.CONFIG.scrollUp();
            case SCROLL_DOWN -> MouseWheelBindsClient.CONFIG.scrollDown();
            case MIDDLE_CLICK -> MouseWheelBindsClient.CONFIG.middleClick();
        };
    }

    /**
     * Mirrors getSpec slot for slot, so any edit made by a child screen reaches the config entry
     * for the same slot.
     */
    public void setSpec(InputSlot slot, BindingSpec spec) {
        switch (slot) {
            case SCROLL_UP -> MouseWheelBindsClient.CONFIG.setScrollUp(spec);
            case SCROLL_DOWN -> MouseWheelBindsClient.CONFIG.setScrollDown(spec);
            case MIDDLE_CLICK -> MouseWheelBindsClient.CONFIG.setMiddleClick(spec);
        }
    }

    /**
     * A null spec counts as none; action targets are resolved against the client's mappings, and
     * anything else is treated as a raw input.
     */
    public Component targetLabel(BindingSpec spec) {
        if (spec == null || spec.targetType() == BindingSpec.TargetType.NONE) {
            return Component.translatable("mousewheelbinds.none");
        }

        if (spec.targetType() == BindingSpec.TargetType.ACTION) {
            KeyMapping mapping = InputDispatcher.resolveAction(minecraft, spec.actionId());
            if (mapping != null) {
                return Component.translatable(mapping.getName());
            }
            // An action id with no matching mapping is still shown, using the stored id inside the
            // missing-action text.
            return Component.translatable(
                    "mousewheelbinds.missing_action",
                    spec.actionId());
        }

        // Reached for any target type other than NONE or ACTION; it turns the stored key name back
        // into a key so its display name can be shown.
        InputConstants.Key key =
                InputDispatcher.keyFromTranslation(spec.rawInputKey());
        if (key != null) {
            return Component.translatable(
                    "mousewheelbinds.raw_prefix",
                    key.getDisplayName());
        }

        return Component.translatable(
                "mousewheelbinds.missing_raw",
                spec.rawInputKey());
    }

    /**
     * Covers every reaction constant, so any constant added to the enum must also get a label
     * here.
     */
    public static Component reactionLabel(BindingSpec.Reaction reaction) {
        return switch (reaction) {
            case TAP -> Component.translatable("mousewheelbinds.reaction.tap");
            case TOGGLE -> Component.translatable("mousewheelbinds.reaction.toggle");
            case PRESS -> Component.translatable("mousewheelbinds.reaction.press");
            case RELEASE -> Component.translatable("mousewheelbinds.reaction.release");
            case MIRROR -> Component.translatable("mousewheelbinds.reaction.mirror");
        };
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0xd0101010);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        graphics.centeredText(
                this.font,
                this.title,
                this.width / 2,
                20,
                0xffffffff);
        graphics.centeredText(
                this.font,
                Component.translatable("mousewheelbinds.full_help_v2"),
                this.width / 2,
                38,
                0xffa0a0a0);
    }

    @Override
    public void onClose() {
        // Saving happens here and not after each edit, so the child screens only change the
        // in-memory config.
        MouseWheelBindsClient.CONFIG.save();
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    /**
     * Order matches the rows built in init, from top to bottom.
     */
    public enum InputSlot {
        SCROLL_UP,
        SCROLL_DOWN,
        MIDDLE_CLICK
    }
}
