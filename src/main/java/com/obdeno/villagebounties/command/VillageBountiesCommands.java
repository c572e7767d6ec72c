/*
 * Registers the "/villagebounties" command tree with Brigadier. Any player can cancel their own
 * active bounty. Every other subcommand needs permission level 2 and acts on the caller: it can
 * give a board item, add refresh charges, clear the active bounty, run board placement status or
 * retry, or print the board being looked at. Player state changes go through VillageBountiesState,
 * and nothing is kept here. Each executor returns 1 on success and 0 on failure, which Brigadier
 * takes as the command result.
 */
package com.obdeno.villagebounties.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.obdeno.villagebounties.VillageBountiesRegistries;
import com.obdeno.villagebounties.VillageBountiesState;
import com.obdeno.villagebounties.block.entity.BountyBoardBlockEntity;
import com.obdeno.villagebounties.world.VillageBoardPlacementManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class VillageBountiesCommands {
    private VillageBountiesCommands() {
    }

    /**
     * All subcommands hang directly under the "villagebounties" literal through chained then
     * calls. A requires check on a node hides that node and all its children from sources below
     * permission level 2.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("villagebounties")
                .then(Commands.literal("cancel")
                        .executes(context -> {
                            // getPlayerOrException fails the command for a non-player source such
                            // as the server console, before any bounty state is read.
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            // This check lets cancel report a failure and return 0 when nothing is
                            // active, instead of reporting a success that did nothing.
                            if (!VillageBountiesState.hasActive(player)) {
                                context.getSource().sendFailure(Component.literal("You do not have an active bounty."));
                                return 0;
                            }

                            VillageBountiesState.cancel(player);
                            // The false argument keeps this feedback from being broadcast to other
                            // operators; the same holds for every sendSuccess call below.
                            context.getSource().sendSuccess(() -> Component.literal("Cancelled active bounty."), false);
                            return 1;
                        }))
                .then(Commands.literal("give_board")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            // addItem puts the board into the inventory; if the inventory is full,
                            // there is no feedback beyond the success message.
                            player.addItem(new ItemStack(VillageBountiesRegistries.BOUNTY_BOARD_ITEM.get()));
                            context.getSource().sendSuccess(() -> Component.literal("Given a bounty board."), false);
                            return 1;
                        }))
                .then(Commands.literal("add_refresh")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                .executes(context -> {
                                    ServerPlayer player = context.getSource().getPlayerOrException();
                                    // integer(1) rejects values below 1 while the command is
                                    // parsed, so amount is at least 1 here.
                                    int amount = IntegerArgumentType.getInteger(context, "amount");
                                    VillageBountiesState.addRefreshCharges(player, amount);
                                    context.getSource().sendSuccess(() -> Component.literal("Added " + amount + " refresh charges."), false);
                                    return 1;
                                })))
                .then(Commands.literal("clear_active")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            // Unlike cancel, this skips the hasActive check and always reports
                            // success, so it returns 1 even when no bounty was active.
                            VillageBountiesState.cancel(player);
                            context.getSource().sendSuccess(() -> Component.literal("Cleared active bounty."), false);
                            return 1;
                        }))
                .then(Commands.literal("board")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("status")
                                .executes(context -> VillageBoardPlacementManager.sendStatus(context.getSource())))
                        .then(Commands.literal("retry")
                                .executes(context -> VillageBoardPlacementManager.retryNearest(context.getSource()))))
                .then(Commands.literal("debug_board")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> {
                            ServerPlayer player = context.getSource().getPlayerOrException();
                            // Ray-casts up to 5 blocks from the player's eyes with partial tick 0,
                            // and the false argument makes fluids not count as hits.
                            HitResult hit = player.pick(5.0D, 0.0F, false);
                            // Both tests are needed because a ray that hits nothing still comes
                            // back as a BlockHitResult, with type MISS.
                            if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) {
                                if (player.level().getBlockEntity(blockHit.getBlockPos()) instanceof BountyBoardBlockEntity board) {
                                    // Runs before flavor and offers are read, so they are printed
                                    // only after the board's own initialization step.
                                    board.ensureInitialized();
                                    context.getSource().sendSuccess(() -> Component.literal("Flavor: " + board.flavor().serializedName()), false);
                                    // Prints one line per offer, made of the id and then " (pool:
                                    // <id>)" when sourcePoolId is present. An offer with no pool
                                    // gets only " - " and the id.
                                    board.offers().forEach(offer -> context.getSource().sendSuccess(
                                            () -> Component.literal(" - " + offer.id() + offer.sourcePoolId()
                                                    .map(poolId -> " (pool: " + poolId + ")")
                                                    .orElse("")),
                                            false));
                                    return 1;
                                }

                                // Reached when the targeted block has no block entity or a
                                // different one.
                                context.getSource().sendFailure(Component.literal("That is not a bounty board."));
                                return 0;
                            }

                            // Reached on a miss or an entity hit, when no block lies within reach.
                            context.getSource().sendFailure(Component.literal("Look at a bounty board first."));
                            return 0;
                        })));
    }
}
