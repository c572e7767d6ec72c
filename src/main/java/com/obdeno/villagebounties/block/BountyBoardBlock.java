package com.obdeno.villagebounties.block;

import com.obdeno.villagebounties.block.entity.BountyBoardBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The bounty board block; each placed board holds a BountyBoardBlockEntity, and a right-click opens its menu.
 */
public class BountyBoardBlock extends Block implements EntityBlock {
    public BountyBoardBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BountyBoardBlockEntity(pos, state);
    }

    /**
     * Offers are rolled on the server before the menu opens; the board's position goes into the menu's extra data,
     * which BountyBoardMenu reads back on the client.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Menus open only on the server; the client side just returns the sided result and gets
        // the screen from the server.
        if (!level.isClientSide()
                && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof BountyBoardBlockEntity board) {
            // Runs before openMenu, so offers are rolled and in place when the menu is built and
            // its data sent.
            board.ensureInitialized();
            serverPlayer.openMenu(board, buf -> buf.writeBlockPos(pos));
        }
        // sidedSuccess gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
