/*
 * Checks each reaction kind, starting from a config file written before start: a toggle on scroll
 * up, a raw Q tap on scroll down and a press on the middle button. Order(1) makes the file test
 * run before the others overwrite CONFIG. The later tests never restore CONFIG and set every
 * binding they rely on themselves.
 */
package com.example.mousewheelbinds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.mousewheelbinds.config.BindingSpec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ReactionsTest extends ClientHarness {
    @BeforeAll
    static void launch() throws Exception {
        start("""
                {"scrollUp": {"targetType": "ACTION", "actionId": "key.sneak", "reaction": "TOGGLE"},
                 "scrollDown": {"targetType": "RAW_INPUT", "rawInputKey": "key.keyboard.q", "reaction": "TAP"},
                 "middleClick": {"targetType": "ACTION", "actionId": "key.jump", "reaction": "PRESS"}}
                """);
    }

    /**
     * Sets the reaction on the spec it is given and returns that same spec, so a spec can be built
     * inline.
     */
    private static BindingSpec spec(BindingSpec spec, BindingSpec.Reaction reaction) {
        spec.setReaction(reaction);
        return spec;
    }

    @Test
    @Order(1)
    void toggleRawTapAndPressFromTheConfigFile() {
        assertTrue(run("scroll 1").contains("key.sneak down"));
        // A toggle stays down across ticks until the next scroll lets it go.
        assertTrue(run("tick 2").contains("key.sneak down"));
        assertTrue(run("scroll 1").contains("key.sneak up"));

        // The raw Q tap shows up as key.drop, the game mapping that Q drives.
        assertTrue(run("scroll -1").contains("key.drop down, clicks 1"));
        assertTrue(run("tick").contains("key.drop up, clicks 1"));

        assertTrue(run("press 2").contains("key.jump down"));
        String view = run("tick", "release 2");
        // With Press, the button's release lets nothing go, and neither event reaches the game.
        assertTrue(view.contains("key.jump down"), view);
        assertFalse(view.contains("reached"));
    }

    @Test
    void releaseLetsGoAndMirrorFromTheWheelTaps() {
        MouseWheelBindsClient.CONFIG.setScrollUp(spec(BindingSpec.action("key.jump"), BindingSpec.Reaction.PRESS));
        MouseWheelBindsClient.CONFIG.setScrollDown(spec(BindingSpec.action("key.jump"), BindingSpec.Reaction.RELEASE));
        assertTrue(run("scroll 1", "tick 2").contains("key.jump down"));
        // Release on the other wheel direction lets go of what Press held.
        assertTrue(run("scroll -1").contains("key.jump up"));

        MouseWheelBindsClient.CONFIG.setScrollUp(spec(BindingSpec.action("key.use"), BindingSpec.Reaction.MIRROR));
        // The wheel has no release, so Mirror on it acts as a tap: down now, up on the next tick.
        assertTrue(run("scroll 1").contains("key.use down, clicks 1"));
        assertTrue(run("tick").contains("key.use up, clicks 1"));
    }

    @Test
    void aNameThatIsNoKeyDisablesTheBinding() {
        MouseWheelBindsClient.CONFIG.setScrollDown(BindingSpec.rawInput("key.keyboard.nosuch"));
        // key.keyboard.nosuch names no key, so the binding counts as unset and the scroll passes
        // to the game.
        assertTrue(run("scroll -1").contains("scroll -1.0 reached the game"));
    }

    @Test
    void releaseEverythingLetsGoAndForgetsToggles() {
        MouseWheelBindsClient.CONFIG.setScrollUp(spec(BindingSpec.action("key.sneak"), BindingSpec.Reaction.TOGGLE));
        MouseWheelBindsClient.CONFIG.setScrollDown(spec(BindingSpec.rawInput("key.keyboard.q"), BindingSpec.Reaction.TOGGLE));
        MouseWheelBindsClient.CONFIG.setMiddleClick(BindingSpec.action("key.hotbar.1"));
        String view = run("scroll 1", "scroll -1", "press 2", "release 2");
        assertTrue(view.contains("key.sneak down") && view.contains("key.drop down") && view.contains("key.hotbar.1 down"), view);

        InputDispatcher.releaseEverything();
        // Nothing is left down after releaseEverything, toggles included.
        assertFalse(run("tick 0").contains(" down"));
        // Had the toggles been remembered, these scrolls would let go instead of pressing again.
        view = run("scroll 1", "scroll -1");
        assertTrue(view.contains("key.sneak down") && view.contains("key.drop down"), view);
    }
}
