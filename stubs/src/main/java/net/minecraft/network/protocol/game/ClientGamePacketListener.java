// Stand-in for the game's ClientGamePacketListener: the client's handlers for what the server sends.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
    void handleBlockUpdate(ClientboundBlockUpdatePacket packet);

    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);

    void handleOpenScreen(ClientboundOpenScreenPacket packet);

    void handleCustomPayload(ClientboundCustomPayloadPacket packet);
}
