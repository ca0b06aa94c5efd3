/*
 * Holds the three trigger bindings (scroll up, scroll down, middle click), read from and written
 * to a JSON file in the loader's config directory. load falls back to an empty instance when the
 * file is absent or unreadable. ensureDefaults must then run once with the game options to fill
 * the missing bindings, turning legacy id fields into specs, and it saves if anything changed.
 * Every setter and resetDefaults save at once, and the getters never return null.
 */
package com.example.mousewheelbinds.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Options;

public final class WheelBindingsConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("mousewheelbinds.json");

    /**
     * Null after load when absent from the file; filled by ensureDefaults.
     */
    private BindingSpec scrollUp;
    private BindingSpec scrollDown;
    private BindingSpec middleClick;

    // Geçiş alanları; ensureDefaults içinde taşınıp temizlenir.
    private String scrollUpBindingId;
    private String scrollDownBindingId;
    private String middleClickBindingId;

    /**
     * Marked transient, so Gson neither writes nor reads it, and each loaded instance starts as
     * false.
     */
    private transient boolean defaultsEnsured;

    public static WheelBindingsConfig load() {
        if (Files.isRegularFile(PATH)) {
            try (Reader reader = Files.newBufferedReader(PATH)) {
                // fromJson gives null for an empty file; that case, like any read or parse error,
                // yields a fresh config.
                WheelBindingsConfig config = GSON.fromJson(reader, WheelBindingsConfig.class);
                if (config != null) return config;
            } catch (Exception ignored) {
            }
        }
        return new WheelBindingsConfig();
    }

    public void ensureDefaults(Options options) {
        // Runs once per instance; a null options leaves the flag unset so a later call can try
        // again.
        if (defaultsEnsured || options == null) return;
        defaultsEnsured = true;
        boolean changed = false;

        // Defaults: scroll up is the seventh hotbar slot key (index 6), scroll down is toggle
        // perspective, and middle click is fullscreen held as MIRROR.
        if (scrollUp == null) { scrollUp = migrateOrDefault(scrollUpBindingId, options.keyHotbarSlots[6].getName()); changed = true; }
        if (scrollDown == null) { scrollDown = migrateOrDefault(scrollDownBindingId, options.keyTogglePerspective.getName()); changed = true; }
        if (middleClick == null) {
            middleClick = migrateOrDefault(middleClickBindingId, options.keyFullscreen.getName());
            // MIRROR is applied to a migrated legacy id as well, so the middle button holds its
            // target while pressed.
            middleClick.setReaction(BindingSpec.Reaction.MIRROR);
            changed = true;
        }

        // Legacy fields are cleared even when the spec already existed, and this forces a save
        // that drops them from the file.
        if (scrollUpBindingId != null || scrollDownBindingId != null || middleClickBindingId != null) {
            scrollUpBindingId = null;
            scrollDownBindingId = null;
            middleClickBindingId = null;
            changed = true;
        }

        if (changed) save();
    }

    /**
     * A null legacy id means there was no old setting, so the default is used; a blank one means
     * the old setting was cleared, so there is no target; any other id becomes an action with the
     * default TAP reaction.
     */
    private static BindingSpec migrateOrDefault(String legacyId, String fallbackActionId) {
        if (legacyId != null) return legacyId.isBlank() ? BindingSpec.none() : BindingSpec.action(legacyId);
        return BindingSpec.action(fallbackActionId);
    }

    public BindingSpec scrollUp() { return scrollUp == null ? BindingSpec.none() : scrollUp; }
    public BindingSpec scrollDown() { return scrollDown == null ? BindingSpec.none() : scrollDown; }
    public BindingSpec middleClick() { return middleClick == null ? BindingSpec.none() : middleClick; }

    /**
     * Indexes 0, 1 and 2 select scroll up, scroll down and middle click; any other index gives a
     * new empty spec.
     */
    public BindingSpec spec(int buttonIndex) {
        return switch (buttonIndex) {
            case 0 -> scrollUp();
            case 1 -> scrollDown();
            case 2 -> middleClick();
            default -> BindingSpec.none();
        };
    }

    /**
     * Each setter stores the given spec itself, with null becoming none, and saves at once.
     */
    public void setScrollUp(BindingSpec spec) { scrollUp = safe(spec); save(); }
    public void setScrollDown(BindingSpec spec) { scrollDown = safe(spec); save(); }
    public void setMiddleClick(BindingSpec spec) { middleClick = safe(spec); save(); }

    private static BindingSpec safe(BindingSpec spec) { return spec == null ? BindingSpec.none() : spec; }

    public void resetDefaults(Options options) {
        if (options == null) return;
        scrollUp = BindingSpec.action(options.keyHotbarSlots[6].getName());
        scrollDown = BindingSpec.action(options.keyTogglePerspective.getName());
        middleClick = BindingSpec.action(options.keyFullscreen.getName());
        middleClick.setReaction(BindingSpec.Reaction.MIRROR);
        save();
    }

    /**
     * Creates the directory first; write failures are ignored, so the config in memory can differ
     * from the file.
     */
    public void save() {
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) { GSON.toJson(this, writer); }
        } catch (IOException ignored) {
        }
    }
}
