package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

import net.minecraft.locale.Language;

/**
 * Stand-in for Minecraft's chat Component, not the game: a literal text, or a translation key with
 * arguments read through the loaded language files.
 */
public final class Component {
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** A key that no language file holds reads as itself; %s takes each argument's text in turn. */
    public String getString() {
        String pattern = args == null ? null : Language.get(text);
        if (pattern == null) return text;
        Object[] strings = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray();
        try {
            // String.format also accepts conversions such as %d here, while the game's
            // translatable text reads only %s, %n$s and %%.
            return String.format(Locale.ROOT, pattern, strings);
        } catch (IllegalFormatException malformed) {
            return pattern;
        }
    }

    @Override
    public String toString() { return getString(); }
}
