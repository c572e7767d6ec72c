/*
 * Tests the data side of the mod: pool loading, seeded rolls, biome style detection, bounty text,
 * codecs, saved board records, config fallbacks, board rules and the completion trigger. One host
 * starts for the whole class after two datapack pools are written into the shared static
 * directory, so every test sees them loaded. Tests that change config values or reload definitions
 * restore them at the end, because later tests share this host.
 */
package com.obdeno.villagebounties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.JsonOps;
import com.obdeno.villagebounties.advancement.BountyCompletedTrigger;
import com.obdeno.villagebounties.data.ActiveBounty;
import com.obdeno.villagebounties.data.BoardFlavor;
import com.obdeno.villagebounties.data.BoardRoller;
import com.obdeno.villagebounties.data.BountyDefinition;
import com.obdeno.villagebounties.data.BountyDefinitionManager;
import com.obdeno.villagebounties.data.BountyDifficulty;
import com.obdeno.villagebounties.data.BountyType;
import com.obdeno.villagebounties.data.PlayerBountyState;
import com.obdeno.villagebounties.network.PlayerBountySyncPayload;
import com.obdeno.villagebounties.world.VillageBoardSavedData;

import host.ExampleHost;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs that need no world: pools, rolls, biome styles, text, saved forms and config.
 */
class DataJobsTest {
    /**
     * Each difficulty gives fixed ranges for count and emerald reward. Hard is pinned to 9 and 8,
     * so hard definitions have a known count.
     */
    private static final String TIERS = "\"difficulties\": {\"easy\": {\"count\": [2, 4], \"emerald_reward\": [1, 3]},"
            + " \"hard\": {\"count\": [9, 9], \"emerald_reward\": [8, 8]}}";
    @TempDir
    static Path dir;
    static ExampleHost host;

    @BeforeAll
    static void start() throws IOException {
        // The two templates share the id "hunt" and both target zombies. The zombie definitions of
        // the second template therefore collide with those of the first and are skipped.
        pool(dir, "farm", "{\"templates\": [{\"id\": \"hunt\", \"type\": \"kill\", \"targets\": [\"minecraft:zombie\", \"minecraft:skeleton\"], " + TIERS
                + "}, {\"id\": \"hunt\", \"type\": \"kill\", \"targets\": [\"minecraft:zombie\"], " + TIERS + "}]}");
        // The type "steal" makes this pool fail to parse, which is logged. The load goes on.
        pool(dir, "broken", "{\"templates\": [{\"id\": \"x\", \"type\": \"steal\", \"targets\": [\"minecraft:zombie\"], " + TIERS + "}]}");
        host = new ExampleHost(dir);
        host.start();
    }

    private static void pool(Path root, String name, String json) throws IOException {
        // The path puts the pool in the world's "mine" datapack under bounty_pools, so its ids
        // take the "mine" namespace and the file name.
        Path file = root.resolve("world/datapacks/mine/data/mine/bounty_pools/" + name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    private static BountyDefinition definition(BountyType type, BountyDifficulty difficulty, String target, int count, int reward) {
        // A colon in the target becomes an underscore in the id. For example, minecraft:zombie
        // gives mine:test/minecraft_zombie.
        return new BountyDefinition(ResourceLocation.parse("mine:test/" + target.replace(':', '_')), type, difficulty, ResourceLocation.parse(target),
                count, reward, Set.of(), Optional.empty());
    }

    @Test
    void poolsExpandPerTargetAndDifficultySkippingBrokenPoolsAndDuplicateIds() {
        // Generated ids are built as pool/template/difficulty/target. For example, mine:farm plus
        // hunt, hard and minecraft:skeleton gives mine:farm/hunt/hard/minecraft_skeleton.
        BountyDefinition hard = BountyDefinitionManager.INSTANCE.get(ResourceLocation.parse("mine:farm/hunt/hard/minecraft_skeleton")).orElseThrow();
        assertEquals(9, hard.requiredCount());
        assertEquals(Optional.of(ResourceLocation.parse("mine:farm")), hard.sourcePoolId());
        assertTrue(BountyDefinitionManager.INSTANCE.get(ResourceLocation.parse("mine:farm/hunt/easy/minecraft_zombie")).isPresent());
        assertTrue(host.output().contains("Failed to parse bounty pool mine:broken"));
        assertTrue(host.output().contains("Skipping duplicate generated bounty id mine:farm/hunt/easy/minecraft_zombie"));
        // The mod's 5 pools give 72 definitions; mine:farm adds 4 and the broken pool none.
        assertTrue(host.output().contains("Loaded 76 generated bounty definitions from 7 pools"));
    }

    @Test
    void rollsAreSeededPreferTheBoardFlavorAndFallBack(@TempDir Path other) throws IOException {
        // This inserts a medium tier pinned to count 5 and reward 4 ahead of hard.
        String tiers = TIERS.replace("\"hard\"", "\"medium\": {\"count\": [5, 5], \"emerald_reward\": [4, 4]}, \"hard\"");
        pool(other, "dry", "{\"flavors\": [\"desert\"], \"templates\": [{\"id\": \"a\", \"type\": \"kill\", \"targets\": [\"minecraft:husk\"], " + tiers
                + "}, {\"id\": \"b\", \"type\": \"deliver\", \"targets\": [\"minecraft:sand\"], " + tiers + "}]}");
        pool(other, "wet", "{\"flavors\": [\"swamp\"], \"templates\": [{\"id\": \"a\", \"type\": \"kill\", \"targets\": [\"minecraft:slime\", \"minecraft:witch\"], "
                + tiers + "}, {\"id\": \"b\", \"type\": \"deliver\", \"targets\": [\"minecraft:slime_ball\", \"minecraft:string\"], " + tiers + "}]}");
        // The reload reads only the other directory, so only dry and wet are loaded while this
        // test runs. The "reload" at the end puts the host's pools back.
        BountyDefinitionManager.INSTANCE.onResourceManagerReload(new ResourceManager(List.of(other.resolve("world/datapacks/mine"))));
        UUID board = UUID.fromString("00000000-0000-0000-0000-000000000042");
        List<BountyDefinition> offers = BoardRoller.roll(BoardFlavor.DESERT, board, 0);
        // The same flavor, board id and roll index give the same offers.
        assertEquals(offers, BoardRoller.roll(BoardFlavor.DESERT, board, 0));
        // Changing only the roll index changes the offers.
        assertNotEquals(offers, BoardRoller.roll(BoardFlavor.DESERT, board, 1));
        assertTrue(offers.size() >= 3);
        assertTrue(offers.stream().anyMatch(offer -> offer.type() == BountyType.KILL));
        assertTrue(offers.stream().anyMatch(offer -> offer.type() == BountyType.DELIVER));
        // Easy slots come from the desert pool; once its two targets are used, the swamp pool fills the rest.
        assertEquals(ResourceLocation.parse("mine:dry"), offers.getFirst().sourcePoolId().orElseThrow());
        assertTrue(offers.stream().anyMatch(offer -> offer.sourcePoolId().orElseThrow().getPath().equals("wet")));
        Set<String> jobs = new HashSet<>();
        // Set.add returns false on a repeat, so this fails if any type and target pair appears
        // twice.
        offers.forEach(offer -> assertTrue(jobs.add(offer.type() + " " + offer.targetId())));
        host.run("reload");
    }

    @Test
    void biomeStylesDependOnModdedCompatibility() {
        VillageBountiesConfig.ENABLE_MODDED_BIOME_COMPATIBILITY.set(false);
        // With modded compatibility off, cold_desert and badlands both give the desert structure
        // style, but badlands keeps the GENERIC flavor.
        assertEquals("desert", BiomeStyleDetector.boardStructureStyle("cold_desert"));
        assertEquals("desert", BiomeStyleDetector.boardStructureStyle("badlands"));
        assertEquals(BoardFlavor.GENERIC, BiomeStyleDetector.boardFlavor("badlands"));
        assertEquals(BoardFlavor.TAIGA, BiomeStyleDetector.boardFlavor("snowy_taiga"));
        // A null biome name falls back to plains.
        assertEquals("plains", BiomeStyleDetector.boardStructureStyle(null));
        VillageBountiesConfig.ENABLE_MODDED_BIOME_COMPATIBILITY.set(true);
        // With modded compatibility on, the same names give different answers: cold_desert becomes
        // taiga, badlands becomes DESERT, and bayou becomes SWAMP.
        assertEquals("taiga", BiomeStyleDetector.boardStructureStyle("cold_desert"));
        assertEquals(BoardFlavor.DESERT, BiomeStyleDetector.boardFlavor("badlands"));
        assertEquals(BoardFlavor.SWAMP, BiomeStyleDetector.boardFlavor("bayou"));
        VillageBountiesConfig.ENABLE_MODDED_BIOME_COMPATIBILITY.set(false);
    }

    @Test
    void bountyNamesFollowThePluralRules() {
        // The plural forms follow the cases tested here: a count of 1 stays singular, -es is added
        // after "ch", Enderman becomes Endermen, wheat and clay stay as they are, and potato takes
        // -es.
        assertEquals("Kill 1 Zombie", BountyText.bountyName(definition(BountyType.KILL, BountyDifficulty.EASY, "minecraft:zombie", 1, 1)).getString());
        assertEquals("Kill 3 Witches", BountyText.bountyName(definition(BountyType.KILL, BountyDifficulty.EASY, "minecraft:witch", 3, 1)).getString());
        assertEquals("Kill 2 Strays", BountyText.bountyName(definition(BountyType.KILL, BountyDifficulty.EASY, "minecraft:stray", 2, 1)).getString());
        assertEquals("Kill 4 Endermen", BountyText.bountyName(definition(BountyType.KILL, BountyDifficulty.EASY, "minecraft:enderman", 4, 1)).getString());
        assertEquals("Deliver 9 Wheat", BountyText.bountyName(definition(BountyType.DELIVER, BountyDifficulty.EASY, "minecraft:wheat", 9, 1)).getString());
        assertEquals("Deliver 5 Clay", BountyText.bountyName(definition(BountyType.DELIVER, BountyDifficulty.EASY, "minecraft:clay_ball", 5, 1)).getString());
        assertEquals("Deliver 2 Potatoes", BountyText.bountyName(definition(BountyType.DELIVER, BountyDifficulty.EASY, "minecraft:potato", 2, 1)).getString());
    }

    @Test
    void rewardTextScalesAndNamesTheHardReward() {
        VillageBountiesConfig.BOUNTY_REWARD_MULTIPLIER.set(2.0);
        // A reward of 3 at multiplier 2.0 shows as 6.
        assertEquals("Reward: 6 Emeralds", BountyText.rewardText(definition(BountyType.KILL, BountyDifficulty.EASY, "minecraft:zombie", 1, 3)).getString());
        // Hard bounties add the enchanted gear choice while that config is on.
        assertEquals("Reward: 6 Emeralds or enchanted gear",
                BountyText.rewardText(definition(BountyType.KILL, BountyDifficulty.HARD, "minecraft:zombie", 1, 3)).getString());
        VillageBountiesConfig.ENABLE_HARD_BOUNTY_ENCHANTED_REWARD.set(false);
        VillageBountiesConfig.BOUNTY_REWARD_MULTIPLIER.set(0.1);
        // 3 at multiplier 0.1 is 0.3, which still shows as 1 and takes the singular. With the
        // enchanted reward off, the hard text loses the gear choice.
        assertEquals("Reward: 1 Emerald", BountyText.rewardText(definition(BountyType.KILL, BountyDifficulty.HARD, "minecraft:zombie", 1, 3)).getString());
        VillageBountiesConfig.ENABLE_HARD_BOUNTY_ENCHANTED_REWARD.set(true);
        VillageBountiesConfig.BOUNTY_REWARD_MULTIPLIER.set(1.0);
    }

    @Test
    void playerStateRoundTripsThroughThePayloadAndTheCodec() {
        ActiveBounty active = new ActiveBounty(ResourceLocation.parse("mine:farm/hunt/easy/minecraft_zombie"), BountyType.KILL, BountyDifficulty.EASY,
                ResourceLocation.parse("minecraft:zombie"), 4, 2, 1, UUID.randomUUID(), false);
        // The round trip is checked both with an active bounty and without one, since the empty
        // optional must survive too.
        for (PlayerBountyState state : List.of(new PlayerBountyState(Optional.of(active), 3), new PlayerBountyState(Optional.empty(), 2))) {
            // Built-in registry access suffices here, so the payload can be encoded without a
            // running world.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.BUILTIN);
            PlayerBountySyncPayload.STREAM_CODEC.encode(buf, new PlayerBountySyncPayload(state));
            assertEquals(state, PlayerBountySyncPayload.STREAM_CODEC.decode(buf).state());
            // The same state also has to survive a JSON encode and parse through the codec.
            assertEquals(state, PlayerBountyState.CODEC.parse(JsonOps.INSTANCE, PlayerBountyState.CODEC.encodeStart(JsonOps.INSTANCE, state).getOrThrow()).getOrThrow());
        }
    }

    @Test
    void definitionsAndBoardRecordsSurviveTheirTags() {
        BountyDefinition definition = new BountyDefinition(ResourceLocation.parse("mine:a/b"), BountyType.DELIVER, BountyDifficulty.MEDIUM,
                ResourceLocation.parse("minecraft:bread"), 7, 5, Set.of(BoardFlavor.DESERT, BoardFlavor.SWAMP), Optional.of(ResourceLocation.parse("mine:a")));
        // A definition with flavors and a pool survives toTag and fromTag, and so does one with an
        // empty set and no pool.
        assertEquals(definition, BountyDefinition.fromTag(definition.toTag()));
        BountyDefinition bare = definition(BountyType.KILL, BountyDifficulty.HARD, "minecraft:zombie", 3, 9);
        assertEquals(bare, BountyDefinition.fromTag(bare.toTag()));

        VillageBoardSavedData data = new VillageBoardSavedData();
        // This chain records a pending board at one origin and then marks it placed at another.
        // The loaded record is expected at the new origin.
        data.pendingFor(new BlockPos(10, 63, 10), VillageBoardSavedData.PlacementSource.ROAD_FALLBACK, 5)
                .markPlaced(new BlockPos(12, 63, 8), VillageBoardSavedData.PlacementSource.ROAD_FALLBACK, 9);
        // The second record gets one failed attempt with the reason "none" and stays pending.
        data.pendingFor(new BlockPos(200, 63, 200), VillageBoardSavedData.PlacementSource.POI_CLUSTER, 7).markAttempt(VillageBoardSavedData.PlacementSource.POI_CLUSTER, "none", 8);
        VillageBoardSavedData loaded = VillageBoardSavedData.load(data.save(new CompoundTag(), RegistryAccess.BUILTIN), RegistryAccess.BUILTIN);
        // The lookup starts a block off the original spot and searches within 10, which reaches
        // the record that is now at 12 63 8.
        VillageBoardSavedData.Record placed = loaded.nearest(new BlockPos(11, 63, 11), 10).orElseThrow();
        assertEquals(new BlockPos(12, 63, 8), placed.boardOrigin());
        assertEquals(VillageBoardSavedData.PlacementState.PLACED, placed.state());
        VillageBoardSavedData.Record pending = loaded.nearest(new BlockPos(200, 63, 200), 1).orElseThrow();
        assertEquals(1, pending.attempts());
        assertEquals("none", pending.reason());
    }

    @Test
    void rewardConfigFallsBackWithOneWarningAndNeverPaysZero() {
        VillageBountiesConfig.BOUNTY_REWARD_ITEM.set("minecraft:no_such_item");
        // An unknown item id falls back to emeralds.
        assertEquals(Items.EMERALD, VillageBountiesConfig.bountyRewardItem());
        assertEquals(Items.EMERALD, VillageBountiesConfig.bountyRewardItem());
        String output = host.output();
        // The warning appears once in the output, even though bountyRewardItem is called twice.
        assertEquals(output.indexOf("Invalid bountyRewardItem 'minecraft:no_such_item'"), output.lastIndexOf("Invalid bountyRewardItem"));
        assertTrue(output.contains("Invalid bountyRewardItem 'minecraft:no_such_item'"));
        VillageBountiesConfig.BOUNTY_REWARD_ITEM.set("minecraft:diamond");
        assertEquals(Items.DIAMOND, VillageBountiesConfig.bountyRewardItem());
        VillageBountiesConfig.BOUNTY_REWARD_MULTIPLIER.set(0.1);
        // 3 × 0.1 is 0.3, which pays 1 and never 0. 3 × 1.5 is 4.5, which pays 5.
        assertEquals(1, VillageBountiesConfig.scaledBountyReward(3));
        VillageBountiesConfig.BOUNTY_REWARD_MULTIPLIER.set(1.5);
        assertEquals(5, VillageBountiesConfig.scaledBountyReward(3));
        VillageBountiesConfig.BOUNTY_REWARD_MULTIPLIER.set(1.0);
        VillageBountiesConfig.BOUNTY_REWARD_ITEM.set("minecraft:emerald");
    }

    @Test
    void boardContractsKeepSavedFlavorAndAnEightBlockReach() {
        // A saved value of true wins over the other two flags. With no saved value, true and false
        // give false.
        assertTrue(BoardContracts.resolveFlavorInitialized(Optional.of(true), false, false));
        assertFalse(BoardContracts.resolveFlavorInitialized(Optional.empty(), true, false));
        // The test name ties these checks to an eight-block reach: the first call sits on the
        // limit and passes, and the second, with one value moved by 0.1, fails.
        assertTrue(BoardContracts.isWithinDistance(8, 0, 0, 0, 0, 0));
        assertFalse(BoardContracts.isWithinDistance(8, 0.1, 0, 0, 0, 0));
    }

    @Test
    void completedTriggerFiltersOnDifficultyAndMinimum() {
        var instance = new BountyCompletedTrigger.TriggerInstance(Optional.empty(), Optional.of(5), Optional.of(BountyDifficulty.HARD));
        // The trigger needs the hard difficulty and a value of at least 5. Hard with 5 matches,
        // while hard with 4 and easy with 9 do not.
        assertTrue(instance.matches(BountyDifficulty.HARD, 5));
        assertFalse(instance.matches(BountyDifficulty.HARD, 4));
        assertFalse(instance.matches(BountyDifficulty.EASY, 9));
    }
}
