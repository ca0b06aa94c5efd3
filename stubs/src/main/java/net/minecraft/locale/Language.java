package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's language table, not the game: the English texts of the loaded lang files. */
public final class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();

    private Language() {}

    public static void load(InputStream json) {
        Map<String, String> texts = new Gson().fromJson(new InputStreamReader(json, StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() {}.getType());
        TEXTS.putAll(texts);
    }

    /** null for a key that no loaded file holds. */
    public static String get(String key) { return TEXTS.get(key); }
}
