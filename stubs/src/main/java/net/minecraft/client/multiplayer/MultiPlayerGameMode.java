// Stand-in for the game's MultiPlayerGameMode: sends menu button clicks to the server, which hands them to the
// player's open menu as the game's packet handler does.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        if (serverPlayer.containerMenu != null && serverPlayer.containerMenu.containerId == containerId
                && serverPlayer.containerMenu.stillValid(serverPlayer)) {
            // Calls the server menu directly, with no packet.
            serverPlayer.containerMenu.clickMenuButton(serverPlayer, buttonId);
        }
    }
}
