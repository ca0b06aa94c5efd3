/*
 * Lets the user pick one of the game's registered key mappings as the action for a single
 * wheel-bindings slot. Each init collects the named mappings from the client options, sorts them
 * by translated name and lays out one page of buttons plus navigation. The page index is the only
 * state kept across rebuildWidgets calls, so paging just changes the index and rebuilds. Choosing
 * a button writes the mapping's name into the parent's spec for the slot and goes back to the
 * parent screen.
 */
package com.example.mousewheelbinds.gui;

import com.example.mousewheelbinds.config.BindingSpec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ActionPickerScreen extends Screen {
    /**
     * At 22 pixels per row, nine rows take 198 pixels; both the visible slice and totalPages are
     * derived from this count.
     */
    private static final int ROWS_PER_PAGE = 9;

    private final WheelBindingsScreen parent;
    private final WheelBindingsScreen.InputSlot slot;
    private final Component inputName;

    /**
     * Stays empty until init fills it, so totalPages reports one page before the first layout;
     * each init replaces it with an unmodifiable sorted copy.
     */
    private List<KeyMapping> bindings = List.of();
    /**
     * Zero-based index that survives rebuildWidgets, which is why init derives the visible slice
     * from it instead of resetting it.
     */
    private int page;

    public ActionPickerScreen(
            WheelBindingsScreen parent,
            WheelBindingsScreen.InputSlot slot,
            Component inputName
    ) {
        super(Component.translatable("mousewheelbinds.choose_for", inputName));
        this.parent = parent;
        this.slot = slot;
        this.inputName = inputName;
    }

    @Override
    protected void init() {
        // Without a client or its options there are no mappings to list, so the screen keeps no
        // buttons at all.
        if (minecraft == null || minecraft.options == null) {
            return;
        }

        List<KeyMapping> loaded = new ArrayList<>();
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            // Mappings with a null or blank name are dropped because that name is both the sort
            // source and the action id stored on selection.
            if (mapping != null && mapping.getName() != null && !mapping.getName().isBlank()) {
                loaded.add(mapping);
            }
        }
        // Sorting on the translated text, ignoring case, makes the order follow what the user
        // reads in the current language.
        loaded.sort(Comparator.comparing(
                mapping -> Component.translatable(mapping.getName()).getString(),
                String.CASE_INSENSITIVE_ORDER));
        bindings = List.copyOf(loaded);

        int totalPages = totalPages();
        // Clamps a stale index when the list shrinks: on page 2 with only 10 mappings, totalPages
        // is 2, so page becomes 1.
        if (page >= totalPages) {
            page = Math.max(0, totalPages - 1);
        }

        int centerX = this.width / 2;
        int y = 54;
        // With 20 mappings on page 1, first is 9 and last is 18, so rows 9 to 17 are shown.
        int first = page * ROWS_PER_PAGE;
        int last = Math.min(bindings.size(), first + ROWS_PER_PAGE);

        for (int i = first; i < last; i++) {
            KeyMapping mapping = bindings.get(i);
            Component label = decorateSelection(
                    Component.translatable(mapping.getName()),
                    mapping.getName());

            addRenderableWidget(Button.builder(
                            label,
                            button -> selectAndReturn(mapping.getName()))
                    .bounds(centerX - 180, y + ((i - first) * 22), 360, 20)
                    .build());
        }

        // The navigation row sits below all nine slots, at 54 + 198 + 8 = 260, unless the screen
        // is shorter, in which case it sits 48 pixels above the bottom.
        int navigationY = Math.min(this.height - 48, y + (ROWS_PER_PAGE * 22) + 8);
        Button previous = Button.builder(Component.translatable("mousewheelbinds.previous"), button -> {
                    if (page > 0) {
                        page--;
                        rebuildWidgets();
                    }
                })
                .bounds(centerX - 180, navigationY, 112, 20)
                .build();
        previous.active = page > 0;
        addRenderableWidget(previous);

        addRenderableWidget(Button.builder(
                        Component.translatable("mousewheelbinds.back"),
                        button -> onClose())
                .bounds(centerX - 56, navigationY, 112, 20)
                .build());

        Button next = Button.builder(
                        Component.translatable("mousewheelbinds.next"),
                        button -> {
                            // Checked against totalPages() at click time, not against the local
                            // total captured during init.
                            if (page + 1 < totalPages()) {
                                page++;
                                rebuildWidgets();
                            }
                        })
                .bounds(centerX + 68, navigationY, 112, 20)
                .build();
        next.active = page + 1 < totalPages;
        addRenderableWidget(next);
    }

    /**
     * Prefixes a check mark only when the slot currently targets an action whose id equals this
     * mapping's name; the marked label becomes a flat literal string.
     */
    private Component decorateSelection(Component label, String actionId) {
        BindingSpec spec = parent.getSpec(slot);
        if (spec.targetType() == BindingSpec.TargetType.ACTION && actionId.equals(spec.actionId())) {
            return Component.literal("[✓] " + label.getString());
        }
        return label;
    }

    /**
     * Writes the chosen id through the parent's setSpec and returns straight to the parent,
     * skipping the type-choice screen that opened this one.
     */
    private void selectAndReturn(String actionId) {
        BindingSpec spec = parent.getSpec(slot);
        spec.setAction(actionId);
        parent.setSpec(slot, spec);
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    private int totalPages() {
        // Ceiling division with a floor of one: 20 mappings give (20 + 8) / 9 = 3 pages, and 0
        // mappings give 1, so the page label never shows zero.
        return Math.max(1, (bindings.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Filled before super draws the widgets so the buttons appear over the backdrop.
        graphics.fill(0, 0, this.width, this.height, 0xe0101010);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(
                this.font,
                Component.translatable("mousewheelbinds.choose_for", inputName),
                this.width / 2,
                18,
                0xffffffff);
        graphics.centeredText(
                this.font,
                Component.translatable("mousewheelbinds.page", page + 1, totalPages()),
                this.width / 2,
                36,
                0xffa0a0a0);
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }
}
