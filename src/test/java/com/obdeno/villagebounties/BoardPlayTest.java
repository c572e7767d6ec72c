/*
 * Drives the bounty board end to end through ExampleHost, which takes text lines such as "use",
 * "click", "tick" and "kill" and returns output tagged like "[screen]", "[sound]" or "[drop]".
 * Each test gets a new host in its own temporary directory, with a board placed at BOARD. The
 * tests read server state through VillageBountiesState and board(), the client copy through
 * ClientBountyState and the client level, and rendering through screenshot pixels. Several tests
 * change VillageBountiesConfig values, and most of them set the values back before they end.
 */
package com.obdeno.villagebounties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdeno.villagebounties.block.entity.BountyBoardBlockEntity;
import com.obdeno.villagebounties.client.BountyBoardScreen;
import com.obdeno.villagebounties.client.ClientBountyState;
import com.obdeno.villagebounties.data.BoardFlavor;
import com.obdeno.villagebounties.data.BountyDefinition;
import com.obdeno.villagebounties.data.BountyDifficulty;
import com.obdeno.villagebounties.data.BountyType;
import com.obdeno.villagebounties.data.PlayerBountyState;
import com.obdeno.villagebounties.menu.BountyBoardMenu;

import host.ExampleHost;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Playing a board through the example host: open, accept, progress, complete, cancel, refresh, keep, config.
 */
class BoardPlayTest {
    private static final BlockPos BOARD = new BlockPos(2, 64, 0);
    /**
     * The same screen spot is Accept while no bounty is active and Complete once one is, so a
     * test's step order decides which action a click performs.
     */
    private static final String ACCEPT_OR_COMPLETE = "click 400 258";
    /**
     * This spot works the same way: it cancels while a bounty is active and asks for a refresh
     * otherwise.
     */
    private static final String CANCEL_OR_REFRESH = "click 400 282";
    /**
     * hudStripAt matches screenshot pixels against this exact ARGB value, so a change to the
     * tracker's colour must be copied here.
     */
    private static final int STRIP_RED = 0xFFFF3B30;
    /**
     * Each test gets a new directory, so config files, worlds and screenshots never carry over
     * from one test to the next.
     */
    @TempDir
    Path dir;
    ExampleHost host;

    @BeforeEach
    void start() {
        // A fresh client, as at game start: no sounds queued from an earlier test.
        ClientBountyState.reset();
        host = new ExampleHost(dir);
        host.start();
        // The board sits at the same coordinates as BOARD, which board() and the "use 2 64 0"
        // lines rely on.
        host.run("setblock 2 64 0 village_bounties:bounty_board");
    }

    private BountyBoardBlockEntity board() {
        return (BountyBoardBlockEntity) host.level.getBlockEntity(BOARD);
    }

    private PlayerBountyState state() {
        return VillageBountiesState.get(host.player);
    }

    /**
     * This throws if no bounty is active, so call it only after accept or an accepting click.
     */
    private int progress() {
        return state().activeBounty().orElseThrow().progress();
    }

    /**
     * Offer rows are 26 pixels apart, starting at y 112. For example, row(1) gives "click 150
     * 138".
     */
    private static String row(int index) {
        return "click 150 " + (112 + 26 * index);
    }

    /**
     * This skips the board and the menu and gives the player a 50-reward bounty with no flavors or
     * pool. It asserts that accept returns true, which fails if a bounty is already active.
     */
    private void accept(BountyType type, BountyDifficulty difficulty, String target, int count) {
        BountyDefinition definition = new BountyDefinition(ResourceLocation.parse("village_bounties:test"), type, difficulty,
                ResourceLocation.parse(target), count, 50, Set.of(), Optional.empty());
        assertTrue(VillageBountiesState.accept(host.player, definition, UUID.randomUUID()));
    }

    private int offerIndex(BountyType type) {
        // Returns the index of the first offer of the given type and throws if the rolled board
        // has none.
        return IntStream.range(0, board().offers().size()).filter(i -> board().offers().get(i).type() == type).findFirst().orElseThrow();
    }

    private BufferedImage screenshot() throws IOException {
        host.run("screenshot shot.png");
        return ImageIO.read(dir.resolve("shot.png").toFile());
    }

    /**
     * Screen x maps to image column x * 2 + 4. For example, x 8 checks column 20 at every row, and
     * the test passes if any pixel there is the strip colour.
     */
    private boolean hudStripAt(BufferedImage image, int x) {
        return IntStream.range(0, image.getHeight()).anyMatch(y -> image.getRGB(x * 2 + 4, y) == STRIP_RED);
    }

    @Test
    void openingRollsOffersSyncsThemAndDrawsTheBiomePalette() throws IOException {
        host.run("biome minecraft:snowy_taiga");
        assertTrue(host.run("use 2 64 0").contains("[screen] opened Bounty Board"));
        List<BountyDefinition> offers = board().offers();
        // A roll yields between three and six offers.
        assertTrue(offers.size() >= 3 && offers.size() <= 6);
        assertEquals(BoardFlavor.TAIGA, board().flavor());
        // After the open, the client's block entity holds the same list as the server's, so the
        // offers were synced.
        assertEquals(offers, ((BountyBoardBlockEntity) host.client.level.getBlockEntity(BOARD)).offers());
        assertInstanceOf(BountyBoardScreen.class, host.client.screen);
        // The panel's corner is the cold palette's border colour.
        BufferedImage board = screenshot();
        assertEquals(-14806519, board.getRGB(86 * 2, 59 * 2));
        // The backdrop is dimmed once, as behind any other screen.
        int backdrop = board.getRGB(0, 0);
        host.run("close");
        host.run("config");
        // The pixel at the origin of the config screen must equal the board's pixel there. If the
        // board dimmed its backdrop a second time, the two would differ.
        assertEquals(screenshot().getRGB(0, 0), backdrop);
    }

    @Test
    void selectingAndAcceptingTakesThatOfferAndShowsTheTracker() throws IOException {
        host.run("use 2 64 0");
        BountyDefinition second = board().offers().get(1);
        host.run(row(1));
        host.run(ACCEPT_OR_COMPLETE);
        assertEquals(second.id(), state().activeBounty().orElseThrow().definitionId());
        assertEquals(board().boardId(), state().activeBounty().orElseThrow().sourceBoardId());
        assertEquals(state(), ClientBountyState.get());
        // Button 0 is refused while a bounty is active, and the next line checks that the bounty
        // was not swapped.
        assertFalse(host.player.containerMenu.clickMenuButton(host.player, 0));
        assertEquals(second.id(), state().activeBounty().orElseThrow().definitionId());
        host.run("close");
        assertTrue(hudStripAt(screenshot(), 8));
    }

    @Test
    void killsOfTheTargetCountUpToTheRequiredNumber() {
        accept(BountyType.KILL, BountyDifficulty.EASY, "minecraft:drowned", 2);
        // None of these three may count toward the bounty: the baby drowned, the zombie of the
        // wrong type, and the drowned made to die from a source with no attacker.
        host.run("kill minecraft:drowned baby");
        host.run("kill minecraft:zombie");
        EntityType.DROWNED.create(host.level).die(new DamageSource(null));
        assertEquals(0, progress());
        host.run("kill minecraft:drowned");
        assertEquals(1, progress());
        // The third plain kill leaves progress at 2, because progress stops at the required count.
        host.run("kill minecraft:drowned");
        host.run("kill minecraft:drowned");
        assertEquals(2, progress());
    }

    @Test
    void deliveryProgressFollowsTheInventory() {
        accept(BountyType.DELIVER, BountyDifficulty.EASY, "minecraft:wheat", 5);
        host.run("give minecraft:wheat 3");
        // Progress follows the inventory and is read after ticks pass. Holding 3 wheat gives 3,
        // holding 12 gives the cap of 5, and an emptied inventory drops it back to 0.
        host.run("tick 30");
        assertEquals(3, progress());
        host.run("give minecraft:wheat 9");
        host.run("tick 30");
        assertEquals(5, progress());
        host.player.getInventory().clearContent();
        host.run("tick 30");
        assertEquals(0, progress());
    }

    @Test
    void completingAReadyDeliveryTakesTheItemsPaysAndRerolls() {
        VillageBountiesConfig.ENABLE_HARD_BOUNTY_ENCHANTED_REWARD.set(false);
        host.run("use 2 64 0");
        int index = offerIndex(BountyType.DELIVER);
        BountyDefinition offer = board().offers().get(index);
        host.run(row(index));
        host.run(ACCEPT_OR_COMPLETE);
        // Completing is refused while the delivery is unmet.
        assertFalse(host.player.containerMenu.clickMenuButton(host.player, BountyBoardMenu.COMPLETE_BUTTON_ID));
        // The test gives two more than needed. After completion exactly 2 items remain, which
        // shows that only the required count was taken.
        host.run("give " + offer.targetId() + " " + (offer.requiredCount() + 2));
        assertTrue(host.run("tick 31").contains("[sound] minecraft:block.note_block.chime"));
        List<BountyDefinition> before = board().offers();
        String completed = host.run(ACCEPT_OR_COMPLETE);
        assertTrue(completed.contains("[drop] " + offer.emeraldReward() + " minecraft:emerald at 1.75, 65.00, 0.50"), completed);
        // Completion clears the active bounty and leaves the refresh count at 1.
        assertEquals(new PlayerBountyState(Optional.empty(), 1), state());
        assertEquals(2, host.player.getInventory().items.stream().mapToInt(stack -> stack.getCount()).sum());
        // The board rolls new offers once a bounty is paid out.
        assertNotEquals(before, board().offers());
        assertTrue(host.run("tick 2").contains("[sound] minecraft:block.note_block.pling"));
        VillageBountiesConfig.ENABLE_HARD_BOUNTY_ENCHANTED_REWARD.set(true);
    }

    @Test
    void rewardsSplitIntoStacksAndHardBountiesMayPayEnchantedGear() {
        VillageBountiesConfig.BOUNTY_REWARD_MULTIPLIER.set(3.0);
        accept(BountyType.KILL, BountyDifficulty.EASY, "minecraft:zombie", 1);
        host.run("kill minecraft:zombie");
        host.run("tick 1");
        VillageBountiesState.complete(host.player, BOARD);
        String paid = host.output();
        // A base reward of 50 with a multiplier of 3.0 makes 150 emeralds, which drop as stacks of
        // 64, 64 and 22.
        assertTrue(paid.contains("[drop] 64 minecraft:emerald") && paid.contains("[drop] 22 minecraft:emerald"), paid);
        VillageBountiesConfig.BOUNTY_REWARD_MULTIPLIER.set(1.0);
        accept(BountyType.KILL, BountyDifficulty.HARD, "minecraft:zombie", 1);
        host.run("kill minecraft:zombie");
        // This finds the first seed from 0 to 99 whose first nextInt(3) is 0 and seeds the
        // player's random with it. The assertion below expects this seed to pay an enchanted tool
        // instead of emeralds.
        long seed = IntStream.range(0, 100).filter(s -> new Random(s).nextInt(3) == 0).findFirst().orElseThrow();
        host.player.getRandom().setSeed(seed);
        host.run("tick 1");
        assertTrue(VillageBountiesState.complete(host.player, BOARD));
        assertTrue(host.output().matches("(?s).*\\[drop] 1 minecraft:(iron|golden|diamond)_(sword|axe|pickaxe|shovel) \\[.*"), host.output());
    }

    @Test
    void cancellingClearsTheBountyWithoutChargeOrSound() {
        host.run("use 2 64 0");
        host.run(row(0));
        host.run(ACCEPT_OR_COMPLETE);
        host.run("tick 1");
        host.run(CANCEL_OR_REFRESH);
        // Cancelling leaves no bounty behind and keeps the refresh charges at 0.
        assertEquals(PlayerBountyState.EMPTY, state());
        String ticked = host.run("tick 3");
        assertFalse(ticked.contains("[sound]"), ticked);
    }

    @Test
    void refreshingSpendsAChargeAndIsRefusedWithoutOneOrWithABounty() {
        host.run("use 2 64 0");
        List<BountyDefinition> first = board().offers();
        // With no charges, the refresh button is refused and the offers stay as they were.
        assertFalse(host.player.containerMenu.clickMenuButton(host.player, BountyBoardMenu.REFRESH_BUTTON_ID));
        assertEquals(first, board().offers());
        // After two charges are added, one tick passes before the refresh click.
        host.run("/villagebounties add_refresh 2");
        host.run("tick 1");
        host.run(CANCEL_OR_REFRESH);
        assertNotEquals(first, board().offers());
        // A successful refresh rerolls the offers and spends one of the two charges.
        assertEquals(1, state().refreshCharges());
        host.run(ACCEPT_OR_COMPLETE);
        // Once a bounty is active, refresh is refused even with a charge left, and the count stays
        // at 1.
        assertFalse(host.player.containerMenu.clickMenuButton(host.player, BountyBoardMenu.REFRESH_BUTTON_ID));
        assertEquals(1, state().refreshCharges());
    }

    @Test
    void bountyAndBoardSurviveDeathAndRestart() {
        host.run("use 2 64 0");
        host.run(ACCEPT_OR_COMPLETE);
        host.run("/villagebounties add_refresh 2");
        PlayerBountyState kept = state();
        host.run("die");
        // Death keeps the bounty and the charges on the server and on the client.
        assertEquals(kept, state());
        assertEquals(kept, ClientBountyState.get());
        UUID boardId = board().boardId();
        List<BountyDefinition> offers = board().offers();
        host.run("restart");
        assertEquals(kept, state());
        assertEquals(kept, ClientBountyState.get());
        // After a restart, the board keeps its id and offers, and they are synced back to the
        // client.
        assertEquals(boardId, board().boardId());
        assertEquals(offers, board().offers());
        assertEquals(offers, ((BountyBoardBlockEntity) host.client.level.getBlockEntity(BOARD)).offers());
    }

    @Test
    void configChangesRewardItemTrackerAndBoardScale() throws IOException {
        accept(BountyType.KILL, BountyDifficulty.EASY, "minecraft:zombie", 1);
        Path file = dir.resolve("config/village_bounties-common.toml");
        // The test edits the config file's text and then restarts, so the new values are read at
        // start. The edits move the tracker to TOP_RIGHT, pay in diamonds and halve the board's
        // GUI scale.
        Files.writeString(file, Files.readString(file).replace("\"DEFAULT\"", "\"TOP_RIGHT\"").replace("minecraft:emerald", "minecraft:diamond")
                .replace("bountyBoardGuiScale = 1.0", "bountyBoardGuiScale = 0.5"));
        host.run("restart");
        // With TOP_RIGHT, the strip is looked for at x 478 (640 - 154 - 8) and no longer at x 8.
        assertTrue(hudStripAt(screenshot(), 640 - 154 - 8));
        assertFalse(hudStripAt(screenshot(), 8));
        host.run("kill minecraft:zombie");
        host.run("use 2 64 0");
        // At half scale the 468x242 panel is 234x121, centred.
        assertEquals(-13690357, screenshot().getRGB(203 * 2, 119 * 2));
        // At half scale the Complete button moves, so the test clicks at the scaled position and
        // not through ACCEPT_OR_COMPLETE.
        host.run("click 350 219");
        // The reward of 50 at multiplier 1.0 now drops as diamonds.
        assertTrue(host.output().contains("[drop] 50 minecraft:diamond"), host.output());
        VillageBountiesConfig.ENABLE_PROGRESS_TRACKER.set(false);
        host.run("close");
        accept(BountyType.KILL, BountyDifficulty.EASY, "minecraft:zombie", 1);
        // With the tracker disabled, accepting a bounty draws no strip. The test leaves this
        // setting off when it ends.
        assertFalse(hudStripAt(screenshot(), 640 - 154 - 8));
    }
}
