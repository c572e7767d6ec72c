// Stand-in for the game's ClientboundBlockUpdatePacket: a block changed.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The accessors here are pos() and blockState(), while the game's class names them getPos and
 * getBlockState.
 */
public record ClientboundBlockUpdatePacket(BlockPos pos, BlockState blockState) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleBlockUpdate(this);
    }
}
