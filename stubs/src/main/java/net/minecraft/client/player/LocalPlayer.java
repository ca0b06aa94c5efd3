package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's LocalPlayer, not the game: it keeps the system messages it was sent. */
public class LocalPlayer {
    private final List<Component> messages = new ArrayList<>();

    /**
     * Messages are only kept here, not shown in the chat HUD as in the game.
     */
    public void sendSystemMessage(Component message) { messages.add(message); }

    /** The messages not read before. */
    public List<Component> takeMessages() {
        List<Component> taken = List.copyOf(messages);
        messages.clear();
        return taken;
    }
}
