package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;

/**
 * Stand-in for Minecraft's client, not the game: its options, its screen holder, a player, the
 * mouse handler, and a tick that handles the game's inventory key, then fires Fabric API's
 * END_CLIENT_TICK.
 */
public class Minecraft {
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final LocalPlayer player = new LocalPlayer();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    /** What reached the game's own input handling since it was last read. */
    final List<String> gameInput = new ArrayList<>();

    /**
     * Only END_CLIENT_TICK fires here, while in the game Fabric API also fires START_CLIENT_TICK
     * at the tick's start.
     */
    public void tick() {
        // The game's own mappings come first: with no screen open, the inventory key opens it.
        while (gui.screen() == null && options.keyInventory.consumeClick()) gui.setScreen(new InventoryScreen());
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }
}
