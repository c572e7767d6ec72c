// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered stream codec, decodes it
// again as the client would, and sends it to the player's client.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(player, payload);
        for (CustomPacketPayload other : payloads) {
            send(player, other);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.PLAY_TO_CLIENT.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        if (player.connection == null) {
            return;
        }
        // This stub encodes the payload and decodes it again in the same process, so codec errors
        // surface on the sending side. NeoForge writes the bytes to the connection, and the client
        // decodes them.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
        registration.codec().encode(buf, payload);
        CustomPacketPayload decoded = (CustomPacketPayload) registration.codec().decode(buf);
        player.connection.send(new ClientboundCustomPayloadPacket(decoded));
    }
}
