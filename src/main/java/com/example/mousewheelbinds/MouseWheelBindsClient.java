/*
 * Client entry point: loads the saved bindings once into CONFIG, registers a key that opens the
 * settings screen and runs a handler at the end of every client tick. The handler fills missing
 * defaults, advances InputDispatcher and then handles the settings key. The static trigger methods
 * connect mouse events to the dispatcher: scroll triggers fire with no later release, while middle
 * click is a press and release pair.
 */
package com.example.mousewheelbinds;

import com.example.mousewheelbinds.config.WheelBindingsConfig;
import com.example.mousewheelbinds.gui.WheelBindingsScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class MouseWheelBindsClient implements ClientModInitializer {
    public static final WheelBindingsConfig CONFIG = WheelBindingsConfig.load();

    private static KeyMapping openSettingsKey;
    /**
     * Whether the last middle-click press was handled; a release is only forwarded when it was, so
     * the dispatcher never lets go of a key it did not press.
     */
    private static boolean middleConsumed;

    @Override
    public void onInitializeClient() {
        openSettingsKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.mousewheelbinds.open_config",
                InputConstants.Type.KEYBOARD,
                GLFW.GLFW_KEY_M,
                KeyMapping.Category.MISC));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Called every tick, but the config does its work only once per instance.
            if (client.options != null) CONFIG.ensureDefaults(client.options);
            InputDispatcher.tick(client);

            // Drains every queued press of the settings key; presses made while a screen is open
            // are discarded.
            while (openSettingsKey.consumeClick()) {
                if (client.gui.screen() != null) continue;

                // Taps are let go first so a pulsed key is not held while the screen is up;
                // toggles are cleared by the next tick because a screen is then open.
                InputDispatcher.releaseTransientInputs();
                try {
                    client.gui.setScreen(new WheelBindingsScreen(null));
                } catch (Throwable throwable) {
                    // With no player present, a failed open is dropped silently.
                    if (client.player != null) {
                        client.player.sendSystemMessage(Component.literal(
                                "[Mouse Wheel Bindings] Ayar ekranı açılamadı: "
                                        + throwable.getClass().getSimpleName()));
                    }
                }
            }
        });
    }

    public static boolean triggerScrollUp(Minecraft client) {
        return InputDispatcher.activate(client, CONFIG.scrollUp(), false);
    }

    public static boolean triggerScrollDown(Minecraft client) {
        return InputDispatcher.activate(client, CONFIG.scrollDown(), false);
    }

    public static boolean pressMiddleClick(Minecraft client) {
        middleConsumed = InputDispatcher.activate(client, CONFIG.middleClick(), true);
        return middleConsumed;
    }

    public static void releaseMiddleClick(Minecraft client) {
        if (!middleConsumed) return;
        InputDispatcher.sourceReleased(client, CONFIG.middleClick());
        middleConsumed = false;
    }
}
