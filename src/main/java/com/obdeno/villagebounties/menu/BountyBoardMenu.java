/*
 * Container menu with no slots, tied to a bounty board's block position; the buffer constructor
 * reads that position from the data sent when the menu opens. All actions run in clickMenuButton
 * for a server player. An id below the board's offer count accepts that offer, and ids 100 to 102
 * complete, cancel or spend a refresh charge; completing and refreshing both call board.refresh.
 * The menu stays valid only while a BountyBoardBlockEntity is at the position.
 */
package com.obdeno.villagebounties.menu;

import com.obdeno.villagebounties.VillageBountiesRegistries;
import com.obdeno.villagebounties.VillageBountiesState;
import com.obdeno.villagebounties.block.entity.BountyBoardBlockEntity;
import com.obdeno.villagebounties.data.BountyDefinition;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class BountyBoardMenu extends AbstractContainerMenu
{
    /**
     * The offer-index check runs first, so these ids act as buttons only while the board has no
     * more than 100 offers.
     */
    public static final int COMPLETE_BUTTON_ID = 100;
    public static final int CANCEL_BUTTON_ID = 101;
    public static final int REFRESH_BUTTON_ID = 102;

    private final BlockPos boardPos;

    public BountyBoardMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buf)
    {
        this(containerId, inventory, buf.readBlockPos());
    }

    public BountyBoardMenu(int containerId, Inventory inventory, BlockPos boardPos)
    {
        super(VillageBountiesRegistries.BOUNTY_BOARD_MENU.get(), containerId);
        this.boardPos = boardPos;
    }

    public BlockPos boardPos()
    {
        return boardPos;
    }

    @Override
    public boolean stillValid(Player player)
    {
        return player.level().getBlockEntity(boardPos) instanceof BountyBoardBlockEntity;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index)
    {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean clickMenuButton(Player player, int id)
    {
        // A call for a player that is not a ServerPlayer returns false without changing anything.
        if (!(player instanceof ServerPlayer serverPlayer))
        {
            return false;
        }

        if (!(player.level().getBlockEntity(boardPos) instanceof BountyBoardBlockEntity board))
        {
            return false;
        }

        board.ensureInitialized();
        // Button ids below the offer count select an offer to accept
        if (id >= 0 && id < board.offers().size())
        {
            // Accepting is refused while the player already has an active bounty.
            if (VillageBountiesState.hasActive(serverPlayer))
            {
                return false;
            }

            BountyDefinition definition = board.offers().get(id);
            return VillageBountiesState.accept(serverPlayer, definition, board.boardId());
        }

        if (id == COMPLETE_BUTTON_ID)
        {
            // The board's offers are refreshed only after a successful complete; a failed complete
            // leaves them unchanged.
            if (!VillageBountiesState.complete(serverPlayer, boardPos))
            {
                return false;
            }
            board.refresh();
            return true;
        }

        if (id == CANCEL_BUTTON_ID)
        {
            // Cancel reports true whether or not a bounty was active.
            VillageBountiesState.cancel(serverPlayer);
            return true;
        }

        if (id == REFRESH_BUTTON_ID)
        {
            // The charge is taken before the refresh, and with no charge left the call returns
            // false and the board stays as it was.
            if (!VillageBountiesState.consumeRefreshCharge(serverPlayer))
            {
                return false;
            }
            board.refresh();
            return true;
        }

        return false;
    }
}
