/*
 * Turns configured mouse triggers into key activity in the game client, either on a named key
 * mapping (an action) or on a raw input key looked up by its translation name. activate checks
 * that no screen is open, resolves the target and applies the reaction. Taps and toggles are
 * recorded in four static maps that every method here shares. tick must run once per client tick:
 * it advances the tick counter, drops toggle state while a screen is open and releases each tap
 * whose release time has come. sourceReleased ends a MIRROR hold, and the two release methods
 * clear either pending taps or all held input.
 */
package com.example.mousewheelbinds;

import com.example.mousewheelbinds.config.BindingSpec;
import com.example.mousewheelbinds.mixin.KeyBindingAccessor;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class InputDispatcher {
    /**
     * Counts tick() calls; tap release times are stored as values of this counter.
     */
    private static long clientTick;
    /**
     * Pulsed mappings waiting to be released, with the counter value at which tick() lets each one
     * go; mappings are matched by object identity.
     */
    private static final Map<KeyMapping, Long> actionReleases = new IdentityHashMap<>();
    /**
     * Pulsed raw keys, stored by key name and resolved again at release time.
     */
    private static final Map<String, Long> rawReleases = new LinkedHashMap<>();
    /**
     * Toggle state per mapping; true means this class last pressed the mapping and is holding it
     * down.
     */
    private static final Map<KeyMapping, Boolean> actionToggles = new IdentityHashMap<>();
    /**
     * Toggle state per raw key name, with the same meaning as for mappings.
     */
    private static final Map<String, Boolean> rawToggles = new LinkedHashMap<>();

    private InputDispatcher() {}

    public static void tick(Minecraft client) {
        // The counter is raised before the checks below, so a tap stored at counter 5 with release
        // time 6 is released on the very next call (6 > 6 is false).
        clientTick++;
        // Opening a screen lets every key go, so toggles that were on count as off again.
        if (client.gui.screen() != null) {
            actionToggles.clear();
            rawToggles.clear();
        }
        // Entries whose time has not come stay; the rest are released and removed in one pass.
        actionReleases.entrySet().removeIf(entry -> {
            if (entry.getValue() > clientTick) return false;
            entry.getKey().setDown(false);
            return true;
        });
        rawReleases.entrySet().removeIf(entry -> {
            if (entry.getValue() > clientTick) return false;
            // A name that no longer resolves is still removed, so a bad entry cannot stay in the
            // map.
            InputConstants.Key key = keyFromTranslation(entry.getKey());
            if (key != null) KeyMapping.set(key, false);
            return true;
        });
    }

    /**
     * Returns true only when a target was found and a reaction applied; it returns false when a
     * screen is open, the spec is null or has no target, or the action or key cannot be resolved.
     * userPressed tells whether the source will later report a release.
     */
    public static boolean activate(Minecraft client, BindingSpec spec, boolean userPressed) {
        if (!canUse(client, spec)) return false;
        return switch (spec.targetType()) {
            case NONE -> false;
            case ACTION -> activateAction(client, spec, userPressed);
            case RAW_INPUT -> activateRaw(spec, userPressed);
        };
    }

    /**
     * Called when a held source is let go; only MIRROR specs hold something down, so every other
     * reaction is ignored. The target is looked up again from the spec rather than from stored
     * state.
     */
    public static void sourceReleased(Minecraft client, BindingSpec spec) {
        if (spec == null || spec.reaction() != BindingSpec.Reaction.MIRROR) return;
        switch (spec.targetType()) {
            case ACTION -> {
                KeyMapping mapping = resolveAction(client, spec.actionId());
                if (mapping != null) mapping.setDown(false);
            }
            case RAW_INPUT -> {
                InputConstants.Key key = keyFromTranslation(spec.rawInputKey());
                if (key != null) KeyMapping.set(key, false);
            }
            default -> {}
        }
    }

    private static boolean activateAction(Minecraft client, BindingSpec spec, boolean userPressed) {
        KeyMapping mapping = resolveAction(client, spec.actionId());
        if (mapping == null) return false;
        BindingSpec.Reaction reaction = spec.reaction();
        // A MIRROR needs a later release; with none to come (the scroll triggers pass false) it
        // becomes a one-tick tap so the mapping does not stay down.
        if (reaction == BindingSpec.Reaction.MIRROR && !userPressed) reaction = BindingSpec.Reaction.TAP;
        switch (reaction) {
            case MIRROR, PRESS -> pressAction(mapping);
            case RELEASE -> mapping.setDown(false);
            case TOGGLE -> toggleAction(mapping);
            case TAP -> pulseAction(mapping);
        }
        return true;
    }

    /**
     * Same flow as activateAction, for a raw key named by its translation; a name that cannot be
     * resolved gives false.
     */
    private static boolean activateRaw(BindingSpec spec, boolean userPressed) {
        InputConstants.Key key = keyFromTranslation(spec.rawInputKey());
        if (key == null) return false;
        BindingSpec.Reaction reaction = spec.reaction();
        if (reaction == BindingSpec.Reaction.MIRROR && !userPressed) reaction = BindingSpec.Reaction.TAP;
        switch (reaction) {
            case MIRROR, PRESS -> pressRaw(key);
            case RELEASE -> KeyMapping.set(key, false);
            case TOGGLE -> toggleRaw(key);
            case TAP -> pulseRaw(key);
        }
        return true;
    }

    private static void pulseAction(KeyMapping mapping) {
        pressAction(mapping);
        // Overwrites any earlier release time, so repeated scrolls keep the mapping down until one
        // tick after the last one.
        actionReleases.put(mapping, clientTick + 1L);
    }

    private static void pressAction(KeyMapping mapping) {
        KeyBindingAccessor accessor = (KeyBindingAccessor) mapping;
        // Raising the stored press count through the accessor makes the press count as a click as
        // well as a held state.
        accessor.mousewheelbinds$setTimesPressed(accessor.mousewheelbinds$getTimesPressed() + 1);
        mapping.setDown(true);
    }

    private static void toggleAction(KeyMapping mapping) {
        // Drops a pending tap release so the next tick does not undo a toggle that turns on.
        actionReleases.remove(mapping);
        // A missing entry counts as off, so the first toggle presses.
        boolean next = !actionToggles.getOrDefault(mapping, false);
        actionToggles.put(mapping, next);
        if (next) pressAction(mapping);
        else mapping.setDown(false);
    }

    private static void pulseRaw(InputConstants.Key key) {
        pressRaw(key);
        rawReleases.put(key.getName(), clientTick + 1L);
    }

    private static void pressRaw(InputConstants.Key key) {
        // click counts a press for mappings on this key and set holds them down; both are needed,
        // as in pressAction.
        KeyMapping.click(key);
        KeyMapping.set(key, true);
    }

    private static void toggleRaw(InputConstants.Key key) {
        String name = key.getName();
        rawReleases.remove(name);
        boolean next = !rawToggles.getOrDefault(name, false);
        rawToggles.put(name, next);
        if (next) pressRaw(key);
        else KeyMapping.set(key, false);
    }

    /**
     * Lets go of pending taps early without touching toggles or MIRROR holds.
     */
    public static void releaseTransientInputs() {
        for (KeyMapping mapping : actionReleases.keySet()) mapping.setDown(false);
        actionReleases.clear();
        for (String name : rawReleases.keySet()) {
            InputConstants.Key key = keyFromTranslation(name);
            if (key != null) KeyMapping.set(key, false);
        }
        rawReleases.clear();
    }

    /**
     * Also turns off every toggle that is on; toggles that are off are only forgotten.
     */
    public static void releaseEverything() {
        releaseTransientInputs();
        for (var entry : actionToggles.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) entry.getKey().setDown(false);
        }
        actionToggles.clear();
        for (var entry : rawToggles.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                InputConstants.Key key = keyFromTranslation(entry.getKey());
                if (key != null) KeyMapping.set(key, false);
            }
        }
        rawToggles.clear();
    }

    public static KeyMapping resolveAction(Minecraft client, String actionId) {
        if (client == null || client.options == null || actionId == null || actionId.isBlank()) return null;
        // The client's option list is searched by name first, and KeyMapping.get is the fallback,
        // which may also give null.
        for (KeyMapping mapping : client.options.keyMappings) {
            if (mapping != null && actionId.equals(mapping.getName())) return mapping;
        }
        return KeyMapping.get(actionId);
    }

    public static InputConstants.Key keyFromTranslation(String translation) {
        if (translation == null || translation.isBlank()) return null;
        try {
            // Unknown names make getKey throw; that becomes null, which every caller here treats
            // as no target.
            return InputConstants.getKey(translation);
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    private static boolean canUse(Minecraft client, BindingSpec spec) {
        return client != null
                && client.options != null
                && client.gui.screen() == null
                && spec != null
                && spec.targetType() != BindingSpec.TargetType.NONE;
    }
}
