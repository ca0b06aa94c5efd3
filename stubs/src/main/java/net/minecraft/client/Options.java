package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's Options, not the game: the vanilla key mappings on their vanilla keys,
 * followed, as Fabric API arranges, by every mapping registered through KeyMappingHelper.
 */
public class Options {
    public final KeyMapping keyInventory = keyboard("key.inventory", GLFW.GLFW_KEY_E);
    public final KeyMapping keyTogglePerspective = keyboard("key.togglePerspective", GLFW.GLFW_KEY_F5);
    public final KeyMapping keyFullscreen = keyboard("key.fullscreen", GLFW.GLFW_KEY_F11);
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    public final KeyMapping[] keyMappings;

    public Options() {
        // Only some vanilla mappings are here, and none are read from options.txt, while the
        // game's Options has more, such as key.swapOffhand, key.playerlist and key.screenshot, and
        // loads saved bindings.
        List<KeyMapping> all = new ArrayList<>(List.of(
                mouse("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT),
                mouse("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT),
                mouse("key.pickItem", GLFW.GLFW_MOUSE_BUTTON_MIDDLE),
                keyboard("key.forward", GLFW.GLFW_KEY_W),
                keyboard("key.left", GLFW.GLFW_KEY_A),
                keyboard("key.back", GLFW.GLFW_KEY_S),
                keyboard("key.right", GLFW.GLFW_KEY_D),
                keyboard("key.jump", GLFW.GLFW_KEY_SPACE),
                keyboard("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT),
                keyboard("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL),
                keyInventory,
                keyboard("key.drop", GLFW.GLFW_KEY_Q),
                keyboard("key.chat", GLFW.GLFW_KEY_T),
                keyTogglePerspective,
                keyFullscreen));
        for (int i = 0; i < keyHotbarSlots.length; i++) {
            keyHotbarSlots[i] = keyboard("key.hotbar." + (i + 1), GLFW.GLFW_KEY_1 + i);
            all.add(keyHotbarSlots[i]);
        }
        all.addAll(KeyMappingHelper.registered());
        keyMappings = all.toArray(new KeyMapping[0]);
    }

    private static KeyMapping keyboard(String name, int code) {
        return new KeyMapping(name, InputConstants.Type.KEYBOARD, code, KeyMapping.Category.MISC);
    }

    private static KeyMapping mouse(String name, int button) {
        return new KeyMapping(name, InputConstants.Type.MOUSE, button, KeyMapping.Category.MISC);
    }
}
