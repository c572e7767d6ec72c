/*
 * Types /villagebounties subcommands through ExampleHost as the player and checks the chat
 * replies, the player's PlayerBountyState and the inventory. Each test starts a fresh host in its
 * own temporary directory. acceptBounty sets an active bounty directly, without a board.
 */
package com.obdeno.villagebounties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdeno.villagebounties.data.BountyDefinition;
import com.obdeno.villagebounties.data.BountyDifficulty;
import com.obdeno.villagebounties.data.BountyType;
import com.obdeno.villagebounties.data.PlayerBountyState;

import host.ExampleHost;

import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The /villagebounties commands typed as the player.
 */
class CommandsTest {
    @TempDir
    Path dir;
    ExampleHost host;

    @BeforeEach
    void start() {
        host = new ExampleHost(dir);
        host.start();
    }

    private void acceptBounty() {
        // A kill bounty for 3 zombies with a reward of 2, taken from a random board id.
        VillageBountiesState.accept(host.player, new BountyDefinition(ResourceLocation.parse("village_bounties:test"), BountyType.KILL,
                BountyDifficulty.EASY, ResourceLocation.parse("minecraft:zombie"), 3, 2, Set.of(), Optional.empty()), UUID.randomUUID());
    }

    @Test
    void cancelNeedsAnActiveBountyAndNoPermission() {
        assertTrue(host.run("/villagebounties cancel").contains("[chat] You do not have an active bounty."));
        acceptBounty();
        // The permission level drops to 0. Cancel still succeeds, while give_board and
        // clear_active are then rejected as bad arguments.
        host.run("op 0");
        assertTrue(host.run("/villagebounties cancel").contains("[chat] Cancelled active bounty."));
        assertEquals(PlayerBountyState.EMPTY, VillageBountiesState.get(host.player));
        assertTrue(host.run("/villagebounties give_board").contains("Incorrect argument for command"));
        assertTrue(host.run("/villagebounties clear_active").contains("Incorrect argument for command"));
    }

    @Test
    void giveBoardPutsABoardInTheInventory() {
        assertTrue(host.run("/villagebounties give_board").contains("[chat] Given a bounty board."));
        assertTrue(host.run("inv").contains("[player] holds 1 village_bounties:bounty_board"));
    }

    @Test
    void addRefreshAddsChargesAboveItsLowerBound() {
        assertTrue(host.run("/villagebounties add_refresh 3").contains("[chat] Added 3 refresh charges."));
        assertEquals(3, VillageBountiesState.get(host.player).refreshCharges());
        // Brigadier rejects 0 below the minimum of 1, so the count stays at 3.
        assertTrue(host.run("/villagebounties add_refresh 0").contains("Integer must not be less than 1, found 0"));
        assertEquals(3, VillageBountiesState.get(host.player).refreshCharges());
    }

    @Test
    void clearActiveAlwaysReportsSuccess() {
        // The same reply comes with no bounty and with one, and the bounty is gone afterwards.
        assertTrue(host.run("/villagebounties clear_active").contains("[chat] Cleared active bounty."));
        acceptBounty();
        assertTrue(host.run("/villagebounties clear_active").contains("[chat] Cleared active bounty."));
        assertTrue(VillageBountiesState.get(host.player).activeBounty().isEmpty());
    }

    @Test
    void debugBoardReadsTheBoardInView() {
        // Only 3 64 0 is a board. The later looks aim at 0 63 2 and at 0 90 0, and the replies
        // tell these cases apart: a block that is not a board, and no targeted block at all.
        host.run("setblock 3 64 0 village_bounties:bounty_board");
        host.run("look 3 64 0");
        String shown = host.run("/villagebounties debug_board");
        // The reply includes the flavor, plains here, and the pool id that the offers came from.
        assertTrue(shown.contains("[chat] Flavor: plains") && shown.contains(" (pool: village_bounties:"), shown);
        host.run("look 0 63 2");
        assertTrue(host.run("/villagebounties debug_board").contains("[chat] That is not a bounty board."));
        host.run("look 0 90 0");
        assertTrue(host.run("/villagebounties debug_board").contains("[chat] Look at a bounty board first."));
    }

    @Test
    void boardStatusAndRetryAnswerInAnEmptyWorld() {
        // With no village and no saved board records, both lookups report none, and retry queues
        // the player's current chunk.
        String status = host.run("/villagebounties board status");
        assertTrue(status.contains("Nearest detected village anchor: none") && status.contains("Nearest saved board record: none"));
        assertTrue(host.run("/villagebounties board retry").contains("No nearby board record; queued current chunk for evaluation."));
    }
}
