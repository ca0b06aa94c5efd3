package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.locale.Language;

/**
 * Stand-in for Fabric Loader's part, not Fabric Loader: reads every fabric.mod.json on the class
 * path, loads each mod's assets/ID/lang/en_us.json and calls each client entrypoint. The mixin
 * configs that the files name are applied by MixinAgent.
 */
public final class Mods {
    private Mods() {}

    static List<JsonObject> read() throws IOException {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        return mods;
    }

    /** The strings of an array member; none when it is missing. */
    static List<String> strings(JsonObject object, String member) {
        List<String> strings = new ArrayList<>();
        if (object != null && object.get(member) instanceof JsonArray array) {
            for (JsonElement element : array) strings.add(element.getAsString());
        }
        return strings;
    }

    public static void launch() throws Exception {
        List<JsonObject> mods = read();
        for (JsonObject mod : mods) {
            String lang = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
            try (InputStream in = ClassLoader.getSystemResourceAsStream(lang)) {
                if (in != null) Language.load(in);
            }
        }
        for (JsonObject mod : mods) {
            // Only plain class names with a public no-argument constructor work here; Fabric
            // Loader also takes Class::member references and object entries that name a language
            // adapter.
            for (String entrypoint : strings(mod.getAsJsonObject("entrypoints"), "client")) {
                ((ClientModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitializeClient();
            }
        }
    }
}
