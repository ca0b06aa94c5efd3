package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.loader.impl.Mods;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game's start, not the game: loads the mods as Fabric would, builds the client,
 * then takes one command a line from standard input and prints after each what a player would see.
 */
public final class Main {
    /**
     * Every event gets this fixed handle, while in the game the mouse handler receives the GLFW
     * window's own handle.
     */
    private static final long WINDOW = 1L;

    private Main() {}

    /**
     * args is ignored here; the game's own Main reads its launch options, such as the user name
     * and the game directory, from it.
     */
    public static void main(String[] args) throws Exception {
        Minecraft client = start();
        System.out.print(view(client));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            System.out.print(execute(client, line));
            System.out.flush();
        }
    }

    public static Minecraft start() throws Exception {
        Mods.launch();
        return newClient();
    }

    /** Builds the client on the loaded mods; as in the game, it has ticked before a player can act. */
    public static Minecraft newClient() {
        Minecraft client = new Minecraft();
        client.tick();
        return client;
    }

    /** Runs one command: tick [N], key NAME, scroll DY, press B, release B, click N. */
    public static String execute(Minecraft client, String line) {
        String[] words = line.strip().split("\\s+");
        try {
            switch (words[0]) {
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) client.tick();
                }
                case "key" -> pressKey(client, InputConstants.getKey("key.keyboard." + words[1]));
                case "scroll" -> client.mouseHandler.onScroll(WINDOW, 0, Double.parseDouble(words[1]));
                case "press", "release" -> client.mouseHandler.onButton(WINDOW, new MouseButtonInfo(Integer.parseInt(words[1])),
                        words[0].equals("press") ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE);
                case "click" -> {
                    Screen screen = client.gui.screen();
                    if (screen == null) return "no screen is open\n";
                    Button button = screen.buttons().get(Integer.parseInt(words[1]) - 1);
                    client.mouseHandler.onMove(WINDOW, button.getX() + button.getWidth() / 2.0, button.getY() + button.getHeight() / 2.0);
                    client.mouseHandler.onButton(WINDOW, new MouseButtonInfo(GLFW.GLFW_MOUSE_BUTTON_LEFT), GLFW.GLFW_PRESS);
                    client.mouseHandler.onButton(WINDOW, new MouseButtonInfo(GLFW.GLFW_MOUSE_BUTTON_LEFT), GLFW.GLFW_RELEASE);
                }
                case "" -> {}
                default -> {
                    return "unknown command: " + words[0] + "\n";
                }
            }
        } catch (RuntimeException failed) {
            return "error: " + failed + "\n";
        }
        return view(client);
    }

    /** A key press and release goes to the open screen, else to the key's mappings. */
    private static void pressKey(Minecraft client, InputConstants.Key key) {
        Screen screen = client.gui.screen();
        if (screen != null) {
            screen.keyPressed(new KeyEvent(key.getValue()));
            return;
        }
        KeyMapping.click(key);
        KeyMapping.set(key, true);
        KeyMapping.set(key, false);
    }

    /** The open screen's text and numbered buttons, the mappings down or holding clicks, chat, and game input. */
    public static String view(Minecraft client) {
        StringBuilder out = new StringBuilder();
        Screen screen = client.gui.screen();
        if (screen == null) {
            out.append("no screen\n");
        } else {
            out.append("screen ").append(screen.getClass().getSimpleName()).append('\n');
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            screen.extractRenderState(graphics, 0, 0, 0f);
            for (String text : graphics.text()) out.append("  ").append(text).append('\n');
            int number = 1;
            for (Button button : screen.buttons()) {
                out.append("  [").append(number++).append("] ").append(button.getMessage().getString())
                        .append(button.active ? "" : " (inactive)").append('\n');
            }
        }
        for (KeyMapping mapping : client.options.keyMappings) {
            if (mapping.isDown() || mapping.clickCount() > 0) {
                out.append(mapping.getName()).append(mapping.isDown() ? " down" : " up")
                        .append(", clicks ").append(mapping.clickCount()).append('\n');
            }
        }
        for (Component message : client.player.takeMessages()) out.append("chat: ").append(message.getString()).append('\n');
        for (String input : client.gameInput) out.append(input).append('\n');
        client.gameInput.clear();
        return out.toString();
    }
}
