// Stand-in for the game's Connection: the server-to-client link, handing each packet to the client's listener.
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

public class Connection {
    private final ClientGamePacketListener listener;

    public Connection(ClientGamePacketListener listener) {
        this.listener = listener;
    }

    /**
     * The packet object is handled at once, never encoded.
     */
    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        ((Packet<ClientGamePacketListener>) packet).handle(listener);
    }
}
