// Stand-in for the game's ClientPacketListener: applies what the server sends to the client's level, menus and
// payload handlers.
package net.minecraft.client.multiplayer;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Handlers here run directly on the calling thread, while the game's handlers first hand each
 * packet over to the client thread.
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private Connection connection;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void handleBlockUpdate(ClientboundBlockUpdatePacket packet) {
        minecraft.level.setBlock(packet.pos(), packet.blockState(), 3);
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = minecraft.level.getBlockEntity(packet.getPos());
        if (blockEntity != null && blockEntity.getType() == packet.getType()) {
            blockEntity.onDataPacket(connection, packet, RegistryAccess.BUILTIN);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(packet.extraData()), RegistryAccess.BUILTIN);
        // The menu is built before the screen lookup, so its constructor runs even when no screen
        // is registered, while the game looks up the screen first.
        AbstractContainerMenu menu = packet.type().create(packet.containerId(), minecraft.player.getInventory(), buf);
        RegisterMenuScreensEvent.ScreenConstructor constructor = RegisterMenuScreensEvent.SCREENS.get(packet.type());
        if (constructor == null) {
            System.out.println("[screen] no screen registered for this menu");
            return;
        }
        minecraft.player.containerMenu = menu;
        Screen screen = (Screen) constructor.create(menu, minecraft.player.getInventory(), packet.title());
        minecraft.setScreen(screen);
        System.out.println("[screen] opened " + packet.title().getString());
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.PLAY_TO_CLIENT.get(packet.payload().type().id());
        registration.handler().handle(packet.payload(), () -> minecraft.player);
    }
}
