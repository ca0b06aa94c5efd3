package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Stand-in for the player's inventory screen, not the game: a screen with no buttons. */
public class InventoryScreen extends Screen {
    /**
     * Takes no player and has no slots, unlike the game's InventoryScreen(Player).
     */
    public InventoryScreen() {
        super(Component.literal("Inventory"));
    }
}
