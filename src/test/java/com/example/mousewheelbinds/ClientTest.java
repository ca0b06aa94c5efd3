/*
 * Runs the default bindings in a client started with no config file. The settings key on M opens
 * the mod's screen, the wheel and middle button drive game mappings instead of reaching the game,
 * and cleared bindings let input through. Tests that change CONFIG restore it in a finally block,
 * since CONFIG outlives the new client each test gets.
 */
package com.example.mousewheelbinds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.mousewheelbinds.config.BindingSpec;
import com.example.mousewheelbinds.gui.WheelBindingsScreen;
import com.example.mousewheelbinds.mixin.KeyBindingAccessor;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientTest extends ClientHarness {
    @BeforeAll
    static void launch() throws Exception {
        start(null);
    }

    @Test
    void startRegistersTheSettingsKeyOnMAndAppliesBothMixins() {
        KeyMapping openConfig = KeyMapping.get("key.mousewheelbinds.open_config");
        assertTrue(List.of(client.options.keyMappings).contains(openConfig));
        // Passing this needs the accessor mixin applied to KeyMapping; the scroll check below
        // covers the other mixin.
        assertInstanceOf(KeyBindingAccessor.class, openConfig);
        assertTrue(run("key m").contains("key.mousewheelbinds.open_config up, clicks 1"));
        // The tick opens the settings screen and escape closes it again, so a scroll that then
        // reaches neither screen nor game shows the wheel binding took it.
        assertFalse(run("tick", "key escape", "scroll 1").contains("reached"));
    }

    @Test
    void settingsKeyOpensTheScreenAndNothingMoreWhileOneIsOpen() {
        // The screen opens on the tick, not on the key event, which only counted the click.
        assertTrue(run("key m", "tick").startsWith("screen WheelBindingsScreen"));
        Screen screen = client.gui.screen();
        assertInstanceOf(WheelBindingsScreen.class, screen);
        // A click queued straight on the mapping while the screen is open must neither be reported
        // after the tick nor replace the screen.
        KeyMapping.click(InputConstants.getKey("key.keyboard.m"));
        assertFalse(run("tick").contains("open_config"));
        assertSame(screen, client.gui.screen());
        run("key escape");
    }

    @Test
    void scrollTapsTheDefaultActionsInsteadOfTheGame() {
        String view = run("scroll 1");
        assertTrue(view.contains("key.hotbar.7 down, clicks 1"), view);
        assertFalse(view.contains("reached"));
        // A tap presses on the scroll and lets go on the next tick, with the click count staying
        // at 1.
        assertTrue(run("tick").contains("key.hotbar.7 up, clicks 1"));
        assertTrue(run("scroll -1").contains("key.togglePerspective down, clicks 1"));
    }

    @Test
    void scrollReachesTheScreenWhenOpenAndTheGameWhenUnbound() {
        assertTrue(run("key m", "tick", "scroll 1").contains("scroll 1.0 reached the screen"));
        run("key escape");
        // With scroll up cleared there is nothing to tap, so the event goes on to the game.
        MouseWheelBindsClient.CONFIG.setScrollUp(BindingSpec.none());
        try {
            assertTrue(run("scroll 1").contains("scroll 1.0 reached the game"));
        } finally {
            MouseWheelBindsClient.CONFIG.resetDefaults(client.options);
        }
    }

    @Test
    void middleClickMirrorsFullscreenAndReachesTheGameWhenUnbound() {
        String view = run("press 2");
        assertTrue(view.contains("key.fullscreen down, clicks 1"), view);
        // Mirror keeps the mapping down for as long as the button is held, here across three
        // ticks.
        assertTrue(run("tick 3").contains("key.fullscreen down"));
        view = run("release 2");
        assertTrue(view.contains("key.fullscreen up"), view);
        assertFalse(view.contains("reached"));

        MouseWheelBindsClient.CONFIG.setMiddleClick(BindingSpec.none());
        try {
            view = run("press 2");
            // Once unbound, the press reaches the game, and the game's own middle-button mapping,
            // pickItem, is pressed instead.
            assertTrue(view.contains("mouse button 2 press reached the game"), view);
            assertTrue(view.contains("key.pickItem down, clicks 1"), view);
            assertFalse(run("release 2").contains("key.pickItem down"));
        } finally {
            MouseWheelBindsClient.CONFIG.resetDefaults(client.options);
        }
    }
}
