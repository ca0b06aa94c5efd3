/*
 * Base for the client tests. start() writes or removes the config file and boots the client once
 * per class. Each test then gets a new client with no input held, and run() types commands into
 * it.
 */
package com.example.mousewheelbinds;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Main;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeEach;

/** Loads the mods once per test class through the stand-in's start, and builds a fresh client per test. */
abstract class ClientHarness {
    static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("mousewheelbinds.json");
    static Minecraft client;

    /** Writes config/mousewheelbinds.json (removes it when null), then starts. */
    static void start(String configJson) throws Exception {
        // Deleting first means null leaves no file at all, rather than one left behind by an
        // earlier class.
        Files.deleteIfExists(CONFIG_FILE);
        if (configJson != null) {
            Files.createDirectories(CONFIG_FILE.getParent());
            Files.writeString(CONFIG_FILE, configJson);
        }
        client = Main.start();
    }

    @BeforeEach
    void freshClient() {
        // Releasing first keeps keys that the last test held or toggled out of this one.
        InputDispatcher.releaseEverything();
        client = Main.newClient();
    }

    /** Runs the commands as typed at the start; returns what the last one printed. */
    static String run(String... commands) {
        String view = "";
        for (String command : commands) {
            view = Main.execute(client, command);
            // The indented lines of every command's output are checked, not just the last
            // command's, so mousewheelbinds. appearing on any screen along the way fails the test.
            for (String line : view.lines().filter(line -> line.startsWith("  ")).toList()) {
                assertFalse(line.contains("mousewheelbinds."), line);
            }
        }
        return view;
    }
}
