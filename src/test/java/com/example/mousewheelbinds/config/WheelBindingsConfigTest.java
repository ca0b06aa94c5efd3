/*
 * Loads config/mousewheelbinds.json without a client. A missing file, the older per-input id
 * fields and malformed JSON each end with all three bindings filled. Each test starts with no
 * file.
 */
package com.example.mousewheelbinds.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Options;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WheelBindingsConfigTest {
    /**
     * ClientHarness is package-private in the parent package, so the same path is built again
     * here.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("mousewheelbinds.json");

    @BeforeEach
    void clean() throws Exception {
        Files.deleteIfExists(FILE);
    }

    private static WheelBindingsConfig loadWithDefaults() {
        WheelBindingsConfig config = WheelBindingsConfig.load();
        config.ensureDefaults(new Options());
        return config;
    }

    private static void assertSpec(BindingSpec spec, BindingSpec.TargetType type, String actionId, BindingSpec.Reaction reaction) {
        assertEquals(type, spec.targetType());
        assertEquals(actionId, spec.actionId());
        assertEquals(reaction, spec.reaction());
    }

    private static void assertDefaults(WheelBindingsConfig config) {
        assertSpec(config.scrollUp(), BindingSpec.TargetType.ACTION, "key.hotbar.7", BindingSpec.Reaction.TAP);
        assertSpec(config.scrollDown(), BindingSpec.TargetType.ACTION, "key.togglePerspective", BindingSpec.Reaction.TAP);
        assertSpec(config.middleClick(), BindingSpec.TargetType.ACTION, "key.fullscreen", BindingSpec.Reaction.MIRROR);
    }

    @Test
    void missingFileGetsTheDefaultsAndIsWritten() throws Exception {
        assertDefaults(loadWithDefaults());
        assertTrue(Files.isRegularFile(FILE));
        // A second load without ensureDefaults still gives the defaults, so they came from the
        // written file.
        assertDefaults(WheelBindingsConfig.load());
    }

    @Test
    void legacyIdsAreMigratedAndDropped() throws Exception {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, "{\"scrollUpBindingId\": \"key.jump\", \"scrollDownBindingId\": \" \"}");
        WheelBindingsConfig config = loadWithDefaults();
        // A legacy id becomes an action target with the Tap reaction.
        assertSpec(config.scrollUp(), BindingSpec.TargetType.ACTION, "key.jump", BindingSpec.Reaction.TAP);
        // A blank id clears the binding instead of taking the togglePerspective default, and
        // actionId is left empty.
        assertSpec(config.scrollDown(), BindingSpec.TargetType.NONE, "", BindingSpec.Reaction.TAP);
        // Middle click had no legacy field, so it gets its default.
        assertSpec(config.middleClick(), BindingSpec.TargetType.ACTION, "key.fullscreen", BindingSpec.Reaction.MIRROR);
        // The rewritten file keeps none of the legacy BindingId fields.
        assertFalse(Files.readString(FILE).contains("BindingId"));
    }

    @Test
    void malformedFileGivesTheDefaults() throws Exception {
        Files.createDirectories(FILE.getParent());
        // The JSON stops inside an array; none of it survives, and all three inputs get their
        // defaults.
        Files.writeString(FILE, "{\"scrollUp\": [");
        assertDefaults(loadWithDefaults());
    }
}
