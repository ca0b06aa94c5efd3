package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's KeyMapping, not the game: a named action bound to one key, with its
 * down state and its count of clicks not yet consumed.
 */
public class KeyMapping {
    /** Every mapping by name; a newer mapping of the same name takes the place of the older. */
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    /**
     * The key is fixed once built here, unlike the game's KeyMapping, which setKey can rebind.
     */
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    /**
     * The category argument is dropped here, while the game's KeyMapping keeps it as the mapping's
     * category.
     */
    public KeyMapping(String name, InputConstants.Type type, int code, Category category) {
        this.name = name;
        this.key = type.getOrCreate(code);
        ALL.put(name, this);
    }

    public String getName() { return name; }

    public boolean isDown() { return isDown; }

    public void setDown(boolean down) { isDown = down; }

    int clickCount() { return clickCount; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Counts one click on every mapping bound to the key. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : boundTo(key)) mapping.clickCount++;
    }

    /** Sets every mapping bound to the key down or up. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : boundTo(key)) mapping.setDown(down);
    }

    /** Sets every mapping up. */
    public static void releaseAll() {
        for (KeyMapping mapping : ALL.values()) mapping.setDown(false);
    }

    public static KeyMapping get(String name) { return ALL.get(name); }

    private static List<KeyMapping> boundTo(InputConstants.Key key) {
        return ALL.values().stream().filter(mapping -> mapping.key == key).toList();
    }

    public enum Category {
        MISC
    }
}
