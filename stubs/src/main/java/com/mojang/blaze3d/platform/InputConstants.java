package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's InputConstants, not the game: turns key names such as key.keyboard.e,
 * key.keyboard.f5 and key.mouse.middle into keys and back, one key object for each code.
 */
public final class InputConstants {
    private static final Map<String, Key> BY_NAME = new HashMap<>();
    public static final Key UNKNOWN = new Key(Type.KEYBOARD, GLFW.GLFW_KEY_UNKNOWN, "key.keyboard.unknown");

    static {
        for (char c = 'a'; c <= 'z'; c++) keyboard(GLFW.GLFW_KEY_A + c - 'a', String.valueOf(c));
        for (int i = 0; i <= 9; i++) keyboard(GLFW.GLFW_KEY_0 + i, String.valueOf(i));
        for (int i = 1; i <= 25; i++) keyboard(GLFW.GLFW_KEY_F1 + i - 1, "f" + i);
        keyboard(GLFW.GLFW_KEY_SPACE, "space");
        keyboard(GLFW.GLFW_KEY_ESCAPE, "escape");
        keyboard(GLFW.GLFW_KEY_ENTER, "enter");
        keyboard(GLFW.GLFW_KEY_TAB, "tab");
        keyboard(GLFW.GLFW_KEY_BACKSPACE, "backspace");
        keyboard(GLFW.GLFW_KEY_UP, "up");
        keyboard(GLFW.GLFW_KEY_DOWN, "down");
        keyboard(GLFW.GLFW_KEY_LEFT, "left");
        keyboard(GLFW.GLFW_KEY_RIGHT, "right");
        keyboard(GLFW.GLFW_KEY_LEFT_SHIFT, "left.shift");
        keyboard(GLFW.GLFW_KEY_LEFT_CONTROL, "left.control");
        keyboard(GLFW.GLFW_KEY_LEFT_ALT, "left.alt");
        keyboard(GLFW.GLFW_KEY_RIGHT_SHIFT, "right.shift");
        keyboard(GLFW.GLFW_KEY_RIGHT_CONTROL, "right.control");
        keyboard(GLFW.GLFW_KEY_RIGHT_ALT, "right.alt");
    }

    private InputConstants() {}

    private static void keyboard(int code, String suffix) {
        Key key = new Key(Type.KEYBOARD, code, "key.keyboard." + suffix);
        Type.KEYBOARD.keys.put(code, key);
        BY_NAME.put(key.getName(), key);
    }

    /** Throws IllegalArgumentException for a name that names no key. */
    public static Key getKey(String name) {
        Key key = BY_NAME.get(name);
        if (key != null) return key;
        String prefix = "key.mouse.";
        if (name != null && name.startsWith(prefix)) {
            String rest = name.substring(prefix.length());
            switch (rest) {
                case "left" -> { return Type.MOUSE.getOrCreate(GLFW.GLFW_MOUSE_BUTTON_LEFT); }
                case "right" -> { return Type.MOUSE.getOrCreate(GLFW.GLFW_MOUSE_BUTTON_RIGHT); }
                case "middle" -> { return Type.MOUSE.getOrCreate(GLFW.GLFW_MOUSE_BUTTON_MIDDLE); }
                default -> {
                    // Other buttons are numbered from 1: key.mouse.4 is button code 3.
                    if (rest.matches("[1-9][0-9]?")) return Type.MOUSE.getOrCreate(Integer.parseInt(rest) - 1);
                }
            }
        }
        throw new IllegalArgumentException("Unknown key name: " + name);
    }

    public static Key getKey(KeyEvent event) {
        return Type.KEYBOARD.getOrCreate(event.key());
    }

    /**
     * Only keyboard and mouse types exist here; the game's Type also has a scancode type.
     */
    public enum Type {
        KEYBOARD,
        MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** A keyboard code without a name is UNKNOWN. */
        public Key getOrCreate(int code) {
            // An unnamed keyboard code gives UNKNOWN here, whereas the game creates and keeps a
            // key named key.keyboard. plus the code.
            if (this == KEYBOARD) return keys.getOrDefault(code, UNKNOWN);
            return keys.computeIfAbsent(code, c -> new Key(this, c, "key.mouse." + switch (c) {
                case GLFW.GLFW_MOUSE_BUTTON_LEFT -> "left";
                case GLFW.GLFW_MOUSE_BUTTON_RIGHT -> "right";
                case GLFW.GLFW_MOUSE_BUTTON_MIDDLE -> "middle";
                default -> String.valueOf(c + 1);
            }));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;
        private final String name;

        private Key(Type type, int value, String name) {
            this.type = type;
            this.value = value;
            this.name = name;
        }

        public String getName() { return name; }

        public int getValue() { return value; }

        /** The name's last part in words: "E", "F5", "Left Shift", "Middle Button", "Button 4". */
        public Component getDisplayName() {
            // Here this is a literal made from the name; the game's display name comes from the
            // layout's key name or a translation.
            String suffix = name.substring(name.indexOf('.', 4) + 1);
            StringBuilder words = new StringBuilder();
            for (String word : suffix.split("\\.")) {
                words.append(words.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            if (type == Type.MOUSE) {
                return Component.literal(value > GLFW.GLFW_MOUSE_BUTTON_MIDDLE ? "Button " + words : words + " Button");
            }
            return Component.literal(words.toString());
        }

        @Override
        public String toString() { return name; }
    }
}
