/*
 * Builds small test villages through the example host's text commands, ticks the world, and checks
 * where bounty boards appear. It judges by three things: the blocks the level reports as changed,
 * the text of the board status command, and the number of saved records. Before each test, every
 * static map of the placement manager is emptied by reflection and a new host starts in a fresh
 * temporary folder, so no queue or probe carries over between tests. The private maps QUEUES and
 * PROBES are also read by name to check that a chunk has left them.
 */
package com.obdeno.villagebounties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdeno.villagebounties.world.VillageBoardPlacementManager;
import com.obdeno.villagebounties.world.VillageBoardSavedData;

import host.ExampleHost;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Boards placed in villages built through the example host's lines.
 */
class VillagePlacementTest {
    @TempDir
    Path dir;
    ExampleHost host;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        // The manager keeps its queues in statics; a new game process would start with them empty.
        for (Field field : VillageBoardPlacementManager.class.getDeclaredFields()) {
            // Every static field whose type is a Map is cleared in place. get(null) reads it as a
            // static field, and clearing rather than replacing keeps the manager's own reference.
            if (Map.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                ((Map<?, ?>) field.get(null)).clear();
            }
        }
        host = new ExampleHost(dir);
        host.start();
        // Standing at x 0, z 5 puts the player in chunk 0, 0, which holds the middle of the path
        // and the anchor 0, 63, 5 that the tests expect.
        host.run("tp 0 64 5");
    }

    /**
     * The path runs from x -10 to roads - 11, so it is exactly roads blocks long: 21 gives -10 to
     * 10, and 14 gives -10 to 3. Bed heads go three blocks apart along z 12, at x 0, 3, 6 and so
     * on.
     */
    private void village(int roads, int beds) {
        host.run("fill -10 63 5 " + (roads - 11) + " 63 5 minecraft:dirt_path");
        for (int i = 0; i < beds; i++) {
            host.run("setblock " + (3 * i) + " 64 12 minecraft:red_bed[part=head]");
        }
    }

    /**
     * Returns the named static map's entry for the host level's dimension, or null when the map
     * has none.
     */
    private Object forThisDimension(String field) throws ReflectiveOperationException {
        Field map = VillageBoardPlacementManager.class.getDeclaredField(field);
        map.setAccessible(true);
        return ((Map<?, ?>) map.get(null)).get(host.level.dimension());
    }

    /**
     * Only blocks the level reports as changed are searched, so a board placed by setblock counts
     * as well as one the manager places.
     */
    private List<BlockPos> boards() {
        return host.level.changedBlocks().entrySet().stream()
                .filter(entry -> entry.getValue().is(VillageBountiesRegistries.BOUNTY_BOARD.get())).map(Map.Entry::getKey).toList();
    }

    private String status() {
        return host.run("/villagebounties board status");
    }

    /**
     * Counts the compound entries of the records list that the saved data writes into an empty
     * tag.
     */
    private int records() {
        return VillageBoardSavedData.get(host.level).save(new CompoundTag(), RegistryAccess.BUILTIN).getList("records", Tag.TAG_COMPOUND).size();
    }

    @Test
    void aVillageGetsOneBoardBesideThePathFirstFromThePlayersChunk() {
        village(21, 3);
        // The player's chunk goes to the head of a queue of 256 loaded chunks, so the first scan places the board.
        host.run("tick 8");
        BlockPos board = boards().getFirst();
        assertEquals(1, boards().size());
        assertFalse(host.level.getBlockState(board.below()).is(Blocks.DIRT_PATH));
        assertTrue(Math.abs(board.getZ() - 5) <= 3 && board.getX() >= -13 && board.getX() <= 13, board.toShortString());
        assertTrue(status().contains("placed anchor=0, 63, 5 origin="));
        assertTrue(host.run("use " + board.getX() + " " + board.getY() + " " + board.getZ()).contains("[screen] opened Bounty Board"));
        host.run("tick 400");
        assertEquals(1, boards().size());
        assertEquals(1, records());
    }

    @Test
    void tooFewRoadsOrBedsIsNoVillage() {
        village(14, 3);
        host.run("tick 300");
        assertTrue(boards().isEmpty());
        assertTrue(status().contains("Nearest detected village anchor: none"));
        // Now the path is 21 blocks long, but the bed at x 3 is removed, leaving two beds, so each
        // shortfall alone is enough to stop detection.
        host.run("fill -10 63 5 10 63 5 minecraft:dirt_path");
        host.run("setblock 3 64 12 minecraft:air");
        host.run("tick 300");
        assertTrue(boards().isEmpty());
    }

    @Test
    void aStandingBoardIsAdoptedInsteadOfASecond() {
        // This board stands well away from the path, yet it is adopted, as the status origin and
        // the single record show.
        host.run("setblock 30 64 30 village_bounties:bounty_board");
        village(21, 3);
        host.run("tick 400");
        assertEquals(List.of(new BlockPos(30, 64, 30)), boards());
        assertTrue(status().contains("placed anchor=0, 63, 5 origin=30, 64, 30"));
        assertEquals(1, records());
    }

    @Test
    void aVillageWithNoValidSpotIsTriedTenTimesThenFailsUntilRetried() {
        // Planks around the path and water under it leave no spot the manager accepts, which its
        // status reason reports.
        host.run("fill -14 63 0 14 63 10 minecraft:oak_planks");
        host.run("fill -10 62 5 10 62 5 minecraft:water");
        village(21, 3);
        host.run("tick 100");
        // At least 40 ticks lie between two attempts.
        assertTrue(status().matches("(?s).*pending .* attempts=[123] reason=no clear road/path placement found.*"), host.output());
        host.run("tick 2000");
        assertTrue(status().contains("failed anchor=0, 63, 5 origin=0, 0, 0 source=road_fallback attempts=10 "
                + "reason=no clear road/path placement found after 10 attempts"), host.output());
        assertTrue(boards().isEmpty());
        // Solid dirt under the path and grass on one side restore a usable spot before the retry
        // is queued.
        host.run("fill -10 62 5 10 62 5 minecraft:dirt");
        host.run("fill -14 63 0 14 63 4 minecraft:grass_block");
        assertTrue(host.run("/villagebounties board retry").contains("Cleared nearest board record and queued retry."));
        host.run("tick 8");
        assertEquals(1, boards().size());
    }

    @Test
    void recordsSurviveARestart() {
        village(21, 3);
        host.run("tick 8");
        host.run("restart");
        assertTrue(status().contains("placed anchor=0, 63, 5"));
        host.run("tick 300");
        assertEquals(1, boards().size());
    }

    @Test
    void aDesertVillageFallsBackToThePlainsTemplate() {
        host.run("biome minecraft:desert");
        village(21, 3);
        host.run("tick 8");
        assertEquals(1, boards().size());
    }

    @Test
    void aChunkWithNoAnchorIsLeftAloneUntilItsCacheExpires() {
        // Three misses, each after a pass over the queue, put every chunk in the no-anchor cache for 7200 ticks.
        host.run("tick 6500");
        village(21, 3);
        host.run("tp 60 64 60");
        host.run("tick 1");
        host.run("tp 0 64 5");
        host.run("tick 300");
        assertTrue(boards().isEmpty());
        // Another 7200 ticks outlast the cache entries, so the same walk away and back now ends in
        // a board.
        host.run("tick 7200");
        host.run("tp 60 64 60");
        host.run("tick 1");
        host.run("tp 0 64 5");
        host.run("tick 16");
        assertEquals(1, boards().size());
    }

    @Test
    void aChunkThatIsNotLoadedLeavesTheQueue() throws ReflectiveOperationException {
        // At the world's edge the player's area reaches the unloaded chunks at x 8.
        host.run("tp 120 64 0");
        host.run("tick 100");
        // Chunk 8 spans x 128 to 143, next to the player's chunk 7 (120 divided by 16, rounded
        // down).
        ChunkPos unloaded = new ChunkPos(8, 0);
        assertFalse(((Collection<?>) forThisDimension("QUEUES")).contains(unloaded));
        assertFalse(((Map<?, ?>) forThisDimension("PROBES")).containsKey(unloaded.toLong()));
    }
}
