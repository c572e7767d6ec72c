/*
 * Finds road clusters that look like villages in loaded chunks and builds a bounty board structure
 * template beside them. Chunk loads and players entering new chunks push chunk positions onto a
 * queue for each dimension. The server tick takes one queued chunk every SCAN_INTERVAL_TICKS and
 * runs processChunk on it. processChunk checks saved records, looks for a road anchor, looks for
 * an existing board, then searches for a valid template placement near beds. The queue, probes,
 * caches and player positions live only in static memory; placement outcomes are kept through
 * VillageBoardSavedData records.
 */
package com.obdeno.villagebounties.world;

import com.obdeno.villagebounties.BiomeStyleDetector;
import com.obdeno.villagebounties.VillageBountiesNeoForge;
import com.obdeno.villagebounties.VillageBountiesRegistries;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.JigsawBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Only static members, so every map below is shared by all levels of the server and keyed by
 * dimension.
 */
public final class VillageBoardPlacementManager {
    /**
     * Radius in blocks, measured as a circle, used both for finding saved records and for scanning
     * the world for an already built board.
     */
    public static final int BOARD_DEDUPE_RADIUS = 140;
    /**
     * Number of failed placement passes before a record is marked FAILED and no longer retried.
     */
    private static final int MAX_ATTEMPTS = 10;
    /**
     * Minimum ticks between placement passes once a record has at least one attempt.
     */
    private static final int ATTEMPT_COOLDOWN_TICKS = 40;
    /**
     * The queue is only read when game time is a multiple of 8, so with CHUNKS_PER_SCAN at 1 each
     * dimension handles at most one chunk per 8 ticks.
     */
    private static final int SCAN_INTERVAL_TICKS = 8;
    private static final int CHUNKS_PER_SCAN = 1;
    /**
     * How far back a chunk load still counts as recent activity for hasRecentChunkLoadActivity.
     */
    private static final int CHUNK_LOAD_ACTIVITY_WINDOW_TICKS = 80;
    /**
     * The road scan covers a disk of this radius, about 15,400 columns (pi times 70 squared), with
     * one heightmap lookup per column.
     */
    private static final int ROAD_SCAN_RADIUS = 70;
    /**
     * Delay before a probe is retried after a missed anchor. With a limit of 3, a chunk gets three
     * anchor checks about 30 ticks apart before it is cached as empty.
     */
    private static final int ANCHOR_RETRY_TICKS = 30;
    private static final int ANCHOR_RETRY_LIMIT = 3;
    /**
     * After the retries run out, enqueue refuses the chunk for 7200 ticks (six minutes at 20 ticks
     * per second).
     */
    private static final int NO_ANCHOR_CACHE_TICKS = 7200;
    /**
     * Minimum count of road surface columns within ROAD_SCAN_RADIUS for the area to count as a
     * village anchor.
     */
    private static final int REQUIRED_ROAD_CLUSTER_BLOCKS = 15;
    /**
     * Radius around a candidate footprint's center in which beds are counted as proof of a
     * village.
     */
    private static final int BED_EVIDENCE_RADIUS = 90;
    private static final int REQUIRED_BEDS = 3;
    /**
     * Only the 96 road blocks nearest the anchor are tried, each with all four rotations, so one
     * pass checks up to 384 candidates.
     */
    private static final int MAX_ROAD_CANDIDATES_PER_PASS = 96;
    /**
     * Placements that cover at most this many road columns are tried first; the rest are tried
     * only if none of these pass the bed check.
     */
    private static final int PREFERRED_MAX_COVERED_ROADS = 4;
    /**
     * Template-local block that is aligned onto the chosen road block; the origin is the road
     * position minus this offset after rotation.
     */
    private static final BlockPos TEMPLATE_CONNECTOR = new BlockPos(0, 0, 3);
    /**
     * Direction the board faces in the unrotated template; the placement rotation is applied to it
     * when scoring.
     */
    private static final Direction TEMPLATE_FRONT = Direction.WEST;
    /**
     * Fallback template used when the type-specific template cannot be found.
     */
    private static final ResourceLocation PLAINS_TEMPLATE = ResourceLocation.fromNamespaceAndPath("village_bounties",
            "village/plains/bounty_board");

    /**
     * Chunks waiting to be processed; normal entries go to the back and prioritized entries to the
     * front.
     */
    private static final Map<ResourceKey<Level>, Deque<ChunkPos>> QUEUES = new HashMap<>();
    /**
     * Mirrors the queue contents as chunk keys so enqueue can reject duplicates without scanning
     * the deque; each poll removes the key here as well.
     */
    private static final Map<ResourceKey<Level>, Set<Long>> QUEUED = new HashMap<>();
    /**
     * Retry state for each chunk, created when the chunk is first polled and removed once
     * processChunk reaches a conclusion for it.
     */
    private static final Map<ResourceKey<Level>, Map<Long, ChunkProbe>> PROBES = new HashMap<>();
    /**
     * Chunk key mapped to the game time at which its no-anchor entry expires.
     */
    private static final Map<ResourceKey<Level>, Map<Long, Long>> NO_ANCHOR_CACHE = new HashMap<>();
    /**
     * Last game time at which a chunk load or retry command was seen in each dimension.
     */
    private static final Map<ResourceKey<Level>, Long> LAST_CHUNK_LOAD_ACTIVITY = new HashMap<>();
    /**
     * Last chunk key seen for each player, used to detect when a player crosses into a new chunk.
     */
    private static final Map<ResourceKey<Level>, Map<UUID, Long>> LAST_PLAYER_CHUNKS = new HashMap<>();

    private VillageBoardPlacementManager() {
    }

    /**
     * Only server levels and full LevelChunk instances are queued, at the back of the queue.
     */
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }
        markChunkLoadActivity(level);
        enqueue(level, chunk.getPos());
    }

    /**
     * Player chunk changes are checked every tick, while the queue is read only on scan ticks; for
     * example game time 16 reads it and 17 does not.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        var server = event.getServer();
        for (ServerLevel level : server.getAllLevels()) {
            enqueuePlayerChunkChanges(level);
            if (level.getGameTime() % SCAN_INTERVAL_TICKS != 0) {
                continue;
            }

            // These maps are created lazily by enqueue, so a dimension that has never had anything
            // queued is skipped.
            Deque<ChunkPos> queue = QUEUES.get(level.dimension());
            Set<Long> queued = QUEUED.get(level.dimension());
            if (queue == null || queued == null) {
                continue;
            }

            for (int i = 0; i < CHUNKS_PER_SCAN && !queue.isEmpty(); i++) {
                ChunkPos pos = queue.poll();
                long key = pos.toLong();
                // The key is removed before processing so that the delay branch or processChunk
                // can queue the same chunk again.
                queued.remove(key);
                // A new probe starts with nextGameTime equal to now, so it passes the delay check
                // right away.
                ChunkProbe probe = PROBES.computeIfAbsent(level.dimension(), ignored -> new HashMap<>())
                        .computeIfAbsent(key, ignored -> new ChunkProbe(pos, level.getGameTime()));
                // A probe that is still waiting goes back to the end of the queue and uses up this
                // scan's only slot.
                if (probe.nextGameTime() > level.getGameTime()) {
                    enqueue(level, pos);
                    continue;
                }
                processChunk(level, probe);
            }
        }
    }

    /**
     * Runs a full road scan at the caller's position each time it is used, with no cache or
     * throttle. It reports the anchor found there and the nearest saved record within
     * BOARD_DEDUPE_RADIUS, returning 1, or 0 outside a server level.
     */
    public static int sendStatus(CommandSourceStack source) {
        if (!(source.getLevel() instanceof ServerLevel level)) {
            source.sendFailure(Component.literal("Board placement status is server-only."));
            return 0;
        }

        BlockPos pos = BlockPos.containing(source.getPosition());
        VillageBoardSavedData data = VillageBoardSavedData.get(level);
        Optional<VillageBoardSavedData.Record> record = data.nearest(pos, BOARD_DEDUPE_RADIUS);
        Optional<VillageAnchor> anchor = findAnchorNear(level, pos);

        source.sendSuccess(() -> Component.literal("Nearest detected village anchor: "
                + anchor.map(value -> value.pos().toShortString() + " (" + value.source().serializedName() + ")")
                .orElse("none")), false);
        source.sendSuccess(() -> Component.literal("Nearest saved board record: "
                + record.map(VillageBoardPlacementManager::describeRecord).orElse("none")), false);
        return 1;
    }

    /**
     * The steps run in order. The nearest record is cleared so processChunk does not skip the area
     * for a PLACED or FAILED record, and the no-anchor entry is cleared because enqueue refuses
     * cached chunks. The chunk is then pushed to the front. A probe that still has a future
     * nextGameTime will still hold the chunk back.
     */
    public static int retryNearest(CommandSourceStack source) {
        if (!(source.getLevel() instanceof ServerLevel level)) {
            source.sendFailure(Component.literal("Board placement retry is server-only."));
            return 0;
        }

        BlockPos pos = BlockPos.containing(source.getPosition());
        VillageBoardSavedData data = VillageBoardSavedData.get(level);
        boolean cleared = data.clearNearest(pos, BOARD_DEDUPE_RADIUS);
        markChunkLoadActivity(level);
        clearNoAnchorCache(level, new ChunkPos(pos));
        enqueue(level, new ChunkPos(pos), true);

        source.sendSuccess(() -> Component.literal(cleared
                ? "Cleared nearest board record and queued retry."
                : "No nearby board record; queued current chunk for evaluation."), false);
        return 1;
    }

    private static void enqueue(ServerLevel level, ChunkPos pos) {
        enqueue(level, pos, false);
    }

    /**
     * A chunk with a live no-anchor entry is silently dropped. Non-priority duplicates keep their
     * current place, while a priority request moves an existing entry to the front.
     */
    private static void enqueue(ServerLevel level, ChunkPos pos, boolean prioritize) {
        Deque<ChunkPos> queue = QUEUES.computeIfAbsent(level.dimension(), ignored -> new ArrayDeque<>());
        Set<Long> queued = QUEUED.computeIfAbsent(level.dimension(), ignored -> new HashSet<>());
        long key = pos.toLong();
        if (isNoAnchorCached(level, key)) {
            return;
        }

        if (prioritize && queued.contains(key)) {
            // Move an already-queued chunk to the front of the queue.
            queue.remove(pos);
            queue.addFirst(pos);
        } else if (queued.add(key)) {
            if (prioritize) {
                queue.addFirst(pos);
            } else {
                queue.addLast(pos);
            }
        }
    }

    private static void markChunkLoadActivity(ServerLevel level) {
        LAST_CHUNK_LOAD_ACTIVITY.put(level.dimension(), level.getGameTime());
    }

    /**
     * True when the last recorded activity is at most 80 ticks old; for example, last activity at
     * 1000 gives true at 1080 and false at 1081.
     */
    private static boolean hasRecentChunkLoadActivity(ServerLevel level) {
        long last = LAST_CHUNK_LOAD_ACTIVITY.getOrDefault(level.dimension(), Long.MIN_VALUE);
        return level.getGameTime() - last <= CHUNK_LOAD_ACTIVITY_WINDOW_TICKS;
    }

    /**
     * Drops the in-memory queue, probes and no-anchor cache of one dimension; the player tracking
     * map and saved records are left as they are.
     */
    private static void clearIdleWork(ServerLevel level) {
        ResourceKey<Level> dimension = level.dimension();
        Deque<ChunkPos> queue = QUEUES.get(dimension);
        if (queue != null) {
            queue.clear();
        }
        Set<Long> queued = QUEUED.get(dimension);
        if (queued != null) {
            queued.clear();
        }
        Map<Long, ChunkProbe> probes = PROBES.get(dimension);
        if (probes != null) {
            probes.clear();
        }
        Map<Long, Long> noAnchorCache = NO_ANCHOR_CACHE.get(dimension);
        if (noAnchorCache != null) {
            noAnchorCache.clear();
        }
    }

    /**
     * Expired entries are removed lazily here; an entry that expires exactly at the current game
     * time already counts as expired.
     */
    private static boolean isNoAnchorCached(ServerLevel level, long chunkKey) {
        Map<Long, Long> cache = NO_ANCHOR_CACHE.get(level.dimension());
        if (cache == null) {
            return false;
        }
        Long expiresAt = cache.get(chunkKey);
        if (expiresAt == null) {
            return false;
        }
        if (expiresAt <= level.getGameTime()) {
            cache.remove(chunkKey);
            return false;
        }
        return true;
    }

    /**
     * Expiry is set to now plus NO_ANCHOR_CACHE_TICKS, so a chunk cached at 5000 is refused until
     * 12200.
     */
    private static void cacheNoAnchor(ServerLevel level, ChunkPos pos) {
        NO_ANCHOR_CACHE.computeIfAbsent(level.dimension(), ignored -> new HashMap<>())
                .put(pos.toLong(), level.getGameTime() + NO_ANCHOR_CACHE_TICKS);
    }

    private static void clearNoAnchorCache(ServerLevel level, ChunkPos pos) {
        Map<Long, Long> cache = NO_ANCHOR_CACHE.get(level.dimension());
        if (cache != null) {
            cache.remove(pos.toLong());
        }
    }

    /**
     * A player seen for the first time (no previous entry) counts as having changed chunk.
     * retainAll forgets players who are no longer in this level, so a player who comes back is
     * treated as new.
     */
    private static void enqueuePlayerChunkChanges(ServerLevel level) {
        Map<UUID, Long> lastChunks = LAST_PLAYER_CHUNKS.computeIfAbsent(level.dimension(), ignored -> new HashMap<>());
        Set<UUID> activePlayers = new HashSet<>();
        for (ServerPlayer player : level.players()) {
            UUID playerId = player.getUUID();
            long currentChunk = new ChunkPos(player.blockPosition()).toLong();
            activePlayers.add(playerId);
            Long previousChunk = lastChunks.put(playerId, currentChunk);
            // currentChunk is a primitive, so the == unboxes previousChunk and compares values,
            // not references.
            if (previousChunk != null && previousChunk == currentChunk) {
                continue;
            }
            // The player entered a new chunk: prioritize it and its neighbors.
            enqueuePlayerChunkArea(level, new ChunkPos(player.blockPosition()));
        }
        lastChunks.keySet().retainAll(activePlayers);
    }

    /**
     * Covers the 3x3 chunk area. The four diagonal chunks are pushed first, then the four edge
     * neighbours, then the center. Because each push goes to the front, the queue ends up as
     * center, then edge neighbours, then diagonals.
     */
    private static void enqueuePlayerChunkArea(ServerLevel level, ChunkPos center) {
        for (int distance = 2; distance >= 1; distance--) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (Math.abs(dx) + Math.abs(dz) == distance) {
                        enqueue(level, new ChunkPos(center.x + dx, center.z + dz), true);
                    }
                }
            }
        }
        enqueue(level, center, true);
    }

    /**
     * Checks run in order, cheapest first: no-anchor cache, loaded center, saved record nearby,
     * anchor scan, record state, cooldown, existing board, and only then the placement search.
     * Every early exit except the no-anchor retry removes the probe.
     */
    private static void processChunk(ServerLevel level, ChunkProbe probe) {
        ChunkPos chunkPos = probe.chunkPos();
        // The chunk may have been cached as empty after it was queued.
        if (isNoAnchorCached(level, chunkPos.toLong())) {
            PROBES.getOrDefault(level.dimension(), Map.of()).remove(chunkPos.toLong());
            return;
        }
        // Center column of the chunk at sea level Y, used as the point for the record lookup and
        // the anchor scan.
        BlockPos chunkCenter = chunkPos.getMiddleBlockPosition(level.getSeaLevel());
        // The center sits at sea level. If its chunk is not loaded, no counter is spent; the probe
        // is dropped, and loading the chunk again queues it anew.
        if (!level.hasChunkAt(chunkCenter)) {
            PROBES.getOrDefault(level.dimension(), Map.of()).remove(chunkPos.toLong());
            return;
        }

        VillageBoardSavedData data = VillageBoardSavedData.get(level);
        Optional<VillageBoardSavedData.Record> nearbyRecord = data.nearest(chunkCenter, BOARD_DEDUPE_RADIUS);
        // A PENDING record nearby still allows the chunk to be processed; a PLACED or FAILED
        // record within the radius ends the work for this chunk.
        if (nearbyRecord.isPresent() && nearbyRecord.get().state() != VillageBoardSavedData.PlacementState.PENDING) {
            PROBES.getOrDefault(level.dimension(), Map.of()).remove(chunkPos.toLong());
            return;
        }

        Optional<VillageAnchor> anchor = findAnchorNear(level, chunkCenter);
        if (anchor.isEmpty()) {
            // markNoAnchor returns true on the first and second miss, so the chunk is queued again
            // and held back 30 ticks by the probe. The third miss caches the chunk as empty for
            // NO_ANCHOR_CACHE_TICKS.
            if (probe.markNoAnchor(level.getGameTime())) {
                enqueue(level, chunkPos);
            } else {
                cacheNoAnchor(level, chunkPos);
                PROBES.getOrDefault(level.dimension(), Map.of()).remove(chunkPos.toLong());
            }
            return;
        }
        // The probe is dropped once an anchor is found, so a later visit starts its miss count
        // again from zero.
        PROBES.getOrDefault(level.dimension(), Map.of()).remove(chunkPos.toLong());

        VillageBoardSavedData.Record record = data.pendingFor(anchor.get().pos(), anchor.get().source(), level.getGameTime());
        // Records that are already PLACED or FAILED need no more work.
        if (record.state() == VillageBoardSavedData.PlacementState.PLACED
                || record.state() == VillageBoardSavedData.PlacementState.FAILED) {
            return;
        }
        // For example, with gameTime() at 1000 a pass at 1030 returns here, while a pass at 1040
        // continues.
        if (record.attempts() > 0 && level.getGameTime() - record.gameTime() < ATTEMPT_COOLDOWN_TICKS) {
            return;
        }

        // A board already built nearby is recorded as the placement, so nothing new is built.
        Optional<BlockPos> existingBoard = findExistingBoardNear(level, anchor.get().pos());
        if (existingBoard.isPresent()) {
            record.markPlaced(existingBoard.get(), anchor.get().source(), level.getGameTime());
            data.setDirty();
            VillageBountiesNeoForge.LOGGER.debug("Skipped automatic bounty board near {} because one already exists",
                    anchor.get().pos().toShortString());
            return;
        }

        Optional<Placement> placement = findPlacement(level, anchor.get());
        if (placement.isPresent()) {
            placeBoard(level, placement.get());
            record.markPlaced(placement.get().origin(), placement.get().source(), level.getGameTime());
            data.setDirty();
            VillageBountiesNeoForge.LOGGER.debug("Placed bounty board at {} for village anchor {}",
                    placement.get().origin().toShortString(), anchor.get().pos().toShortString());
            return;
        }

        // Each pass with no result counts one attempt; at MAX_ATTEMPTS the record becomes FAILED
        // and later passes stop at the state check.
        record.markAttempt(anchor.get().source(), "no clear road/path placement found", level.getGameTime());
        if (record.attempts() >= MAX_ATTEMPTS) {
            record.markFailed("no clear road/path placement found after " + MAX_ATTEMPTS + " attempts", level.getGameTime());
            VillageBountiesNeoForge.LOGGER.debug("Failed to place bounty board near {} after {} attempts",
                    anchor.get().pos().toShortString(), MAX_ATTEMPTS);
        }
        // Marks the saved data dirty so the attempt count or failure is persisted.
        data.setDirty();
    }

    /**
     * The anchor is the average of up to 48 road surfaces nearest the scan center. The source is
     * always ROAD_FALLBACK, and the anchor keeps every road found, nearest first.
     */
    private static Optional<VillageAnchor> findAnchorNear(ServerLevel level, BlockPos center) {
        List<BlockPos> roads = findRoads(level, center, ROAD_SCAN_RADIUS);
        if (roads.size() < REQUIRED_ROAD_CLUSTER_BLOCKS) {
            return Optional.empty();
        }

        long x = 0;
        long y = 0;
        long z = 0;
        int count = Math.min(roads.size(), 48);
        for (int i = 0; i < count; i++) {
            BlockPos pos = roads.get(i);
            x += pos.getX();
            y += pos.getY();
            z += pos.getZ();
        }
        // Long division truncates toward zero; for example x values 10, 11 and 13 give 34 / 3 =
        // 11, and a sum of -7 over 2 gives -3.
        BlockPos clusterCenter = new BlockPos((int) (x / count), (int) (y / count), (int) (z / count));
        return Optional.of(new VillageAnchor(
                clusterCenter.immutable(),
                VillageBoardSavedData.PlacementSource.ROAD_FALLBACK,
                List.copyOf(roads)));
    }

    /**
     * First asks the POI manager for HOME points in range with any occupancy, and returns
     * REQUIRED_BEDS if there are enough. Otherwise it scans every loaded column of the disk within
     * 16 blocks above and below the center, stopping once REQUIRED_BEDS is reached. The worst case
     * is about 25,400 columns times 33 heights, roughly 840,000 block reads.
     */
    private static int countNearbyBeds(ServerLevel level, BlockPos center, int radius) {
        long poiBeds = level.getPoiManager().getCountInRange(
                poi -> poi.is(PoiTypes.HOME),
                center,
                radius,
                PoiManager.Occupancy.ANY);
        if (poiBeds >= REQUIRED_BEDS) {
            return REQUIRED_BEDS;
        }

        int beds = 0;
        int radiusSq = radius * radius;
        for (int x = center.getX() - radius; x <= center.getX() + radius; x++) {
            for (int z = center.getZ() - radius; z <= center.getZ() + radius; z++) {
                BlockPos column = new BlockPos(x, center.getY(), z);
                if (!level.hasChunkAt(column) || column.distSqr(center) > radiusSq) {
                    continue;
                }
                int minY = Math.max(level.getMinBuildHeight(), center.getY() - 16);
                int maxY = Math.min(level.getMaxBuildHeight() - 1, center.getY() + 16);
                for (int y = minY; y <= maxY; y++) {
                    BlockState state = level.getBlockState(new BlockPos(x, y, z));
                    // Only the HEAD half is counted, so a two-block bed counts once.
                    if (state.getBlock() instanceof BedBlock && state.getValue(BedBlock.PART) == BedPart.HEAD) {
                        beds++;
                        if (beds >= REQUIRED_BEDS) {
                            return beds;
                        }
                    }
                }
            }
        }
        return beds;
    }

    /**
     * The road list is sorted again by distance to the anchor instead of the scan center. For each
     * of the nearest roads and each rotation, the origin is chosen so the connector lands on the
     * road block. For example, with Rotation.NONE a road at (100, 64, 50) gives origin (100, 64,
     * 47).
     */
    private static Optional<Placement> findPlacement(ServerLevel level, VillageAnchor anchor) {
        ResourceLocation templateId = templateIdForVillage(level, anchor);
        StructureTemplate template = getTemplate(level, templateId);
        List<BlockPos> roads = new ArrayList<>(anchor.roads());
        roads.sort(Comparator.comparingDouble(pos -> pos.distSqr(anchor.pos())));
        if (roads.isEmpty()) {
            return Optional.empty();
        }

        List<Placement> candidates = new ArrayList<>();
        int roadCount = Math.min(roads.size(), MAX_ROAD_CANDIDATES_PER_PASS);
        for (int i = 0; i < roadCount; i++) {
            BlockPos road = roads.get(i);
            for (Rotation rotation : EnumSet.allOf(Rotation.class)) {
                StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation);
                BlockPos connectorOffset = StructureTemplate.calculateRelativePosition(settings, TEMPLATE_CONNECTOR);
                BlockPos origin = road.subtract(connectorOffset);
                // This first Placement has zero scores and only feeds the validity check; the
                // scoring walks run only for valid candidates.
                Placement placement = new Placement(origin.immutable(), rotation,
                        VillageBoardSavedData.PlacementSource.ROAD_FALLBACK, 0, 0, 0, 0, templateId);
                if (isPlacementValid(level, template, placement)) {
                    candidates.add(new Placement(origin.immutable(), rotation,
                            VillageBoardSavedData.PlacementSource.ROAD_FALLBACK,
                            roadFacingScore(level, template, placement),
                            coveredRoadScore(level, template, placement),
                            nearbyStructureScore(level, template, placement, 2),
                            centerFacingScore(template, placement, anchor.pos()), templateId));
                }
            }
        }

        candidates.sort(
                // Prefer lower path overlap and less crowded facades, then use
                // road/center alignment only as a tie-breaker.
                Comparator.comparingInt(Placement::coveredRoadScore)
                        .thenComparingInt(Placement::nearbyStructureScore)
                        .thenComparingInt(placement -> placement.roadFacingScore() > 0 ? 0 : 1)
                        .thenComparing(Comparator.comparingInt((Placement placement)
                                -> Math.max(0, placement.roadFacingScore())).reversed())
                        .thenComparing(Comparator.comparingInt(Placement::centerFacingScore).reversed())
                        .thenComparingInt(placement -> (int) placement.origin().distSqr(anchor.pos())));
        // Works in two passes over the sorted list. The first takes candidates covering at most
        // PREFERRED_MAX_COVERED_ROADS road columns, the second those covering more. In each pass
        // the first candidate with enough beds around its own footprint center wins. The streams
        // are lazy, so the costly bed count runs only until one candidate passes.
        return candidates.stream()
                .filter(placement -> placement.coveredRoadScore() <= PREFERRED_MAX_COVERED_ROADS)
                .filter(placement -> countNearbyBeds(level, placementCenter(template, placement),
                        BED_EVIDENCE_RADIUS) >= REQUIRED_BEDS)
                .findFirst()
                .or(() -> candidates.stream()
                        .filter(placement -> placement.coveredRoadScore() > PREFERRED_MAX_COVERED_ROADS)
                        .filter(placement -> countNearbyBeds(level, placementCenter(template, placement),
                                BED_EVIDENCE_RADIUS) >= REQUIRED_BEDS)
                        .findFirst());
    }

    /**
     * Midpoint of the rotated bounding box on each axis, using integer division.
     */
    private static BlockPos placementCenter(StructureTemplate template, Placement placement) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(placement.rotation());
        BoundingBox box = template.getBoundingBox(settings, placement.origin());
        return new BlockPos(
                (box.minX() + box.maxX()) / 2,
                (box.minY() + box.maxY()) / 2,
                (box.minZ() + box.maxZ()) / 2);
    }

    /**
     * Tries the requested template, then the plains template, and finally getOrCreate for plains,
     * so a template object is always returned.
     */
    private static StructureTemplate getTemplate(ServerLevel level, ResourceLocation templateId) {
        Optional<StructureTemplate> template = level.getStructureManager().get(templateId);
        return template
                .or(() -> level.getStructureManager().get(PLAINS_TEMPLATE))
                .orElseGet(() -> level.getStructureManager().getOrCreate(PLAINS_TEMPLATE));
    }

    /**
     * A type string t from the road majority, or else from the biome at the anchor, gives the id
     * village_bounties:village/t/bounty_board.
     */
    private static ResourceLocation templateIdForVillage(ServerLevel level, VillageAnchor anchor) {
        String villageType = villageTypeFromRoadMajority(level, anchor)
                .orElseGet(() -> villageTypeFromBiome(level, anchor.pos()));
        return ResourceLocation.fromNamespaceAndPath("village_bounties",
                "village/" + villageType + "/bounty_board");
    }

    /**
     * Runs one biome lookup for each road block and keeps the type with a strictly higher count
     * than any other. For example, plains 20 and taiga 5 gives plains, while plains 20 and taiga
     * 20 marks a tie and returns empty. This result does not depend on HashMap order.
     */
    private static Optional<String> villageTypeFromRoadMajority(ServerLevel level, VillageAnchor anchor) {
        Map<String, Integer> counts = new HashMap<>();
        for (BlockPos road : anchor.roads()) {
            String villageType = villageTypeFromBiome(level, road);
            counts.merge(villageType, 1, Integer::sum);
        }

        String bestType = null;
        int bestCount = 0;
        boolean tied = false;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            int count = entry.getValue();
            if (count > bestCount) {
                bestType = entry.getKey();
                bestCount = count;
                tied = false;
            } else if (count == bestCount) {
                tied = true;
            }
        }
        return bestType != null && !tied ? Optional.of(bestType) : Optional.empty();
    }

    /**
     * A biome without a registry key is treated as plains before being mapped to a style.
     */
    private static String villageTypeFromBiome(ServerLevel level, BlockPos anchor) {
        String path = level.getBiome(anchor).unwrapKey()
                .map(key -> key.location().getPath().toLowerCase(Locale.ROOT))
                .orElse("plains");
        return BiomeStyleDetector.boardStructureStyle(path);
    }

    /**
     * Checks the top non-leaf motion-blocking block of each loaded column in the disk. Sorting
     * uses full 3D distance to the center, which sits at sea level Y, so height differences also
     * affect the order.
     */
    private static List<BlockPos> findRoads(ServerLevel level, BlockPos center, int radius) {
        List<BlockPos> roads = new ArrayList<>();
        for (int x = center.getX() - radius; x <= center.getX() + radius; x++) {
            for (int z = center.getZ() - radius; z <= center.getZ() + radius; z++) {
                BlockPos column = new BlockPos(x, center.getY(), z);
                if (!level.hasChunkAt(column) || column.distSqr(center) > radius * radius) {
                    continue;
                }
                // The heightmap gives the first free Y above the surface, so subtracting one gives
                // the top block.
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
                if (y < level.getMinBuildHeight() || y >= level.getMaxBuildHeight()) {
                    continue;
                }
                BlockPos surface = new BlockPos(x, y, z);
                if (isRoadBlock(level.getBlockState(surface))) {
                    roads.add(surface);
                }
            }
        }
        roads.sort(Comparator.comparingDouble(pos -> pos.distSqr(center)));
        return roads;
    }

    /**
     * The first loop makes sure every footprint column is loaded before any block is read. Every
     * block in the box must be inside the build height, have no block entity, and not be
     * protected. The bottom layer may replace ground but must rest on a sturdy top face, while the
     * upper layers must be air, replaceable or source water. Last, no wall may touch the box.
     */
    private static boolean isPlacementValid(ServerLevel level, StructureTemplate template, Placement placement) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(placement.rotation());
        BoundingBox box = template.getBoundingBox(settings, placement.origin());
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int z = box.minZ(); z <= box.maxZ(); z++) {
                BlockPos column = new BlockPos(x, placement.origin().getY(), z);
                if (!level.hasChunkAt(column)) {
                    return false;
                }
            }
        }
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.hasChunkAt(pos) || y < level.getMinBuildHeight() || y >= level.getMaxBuildHeight()) {
                        return false;
                    }
                    BlockState state = level.getBlockState(pos);
                    if (level.getBlockEntity(pos) != null || isProtectedBlock(state)) {
                        return false;
                    }
                    // For example, grass at the bottom layer with stone below passes, while grass
                    // with air below fails.
                    if (y == box.minY()) {
                        if (!isTerrainReplaceable(state)
                                || !level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
                            return false;
                        }
                    } else if (!isAirOrReplaceable(state)) {
                        return false;
                    }
                }
            }
        }
        // Reject spots directly next to building walls.
        if (nearbyStructureScore(level, box, 1) > 0) {
            return false;
        }
        return true;
    }

    /**
     * Road in front of the board minus road behind it. For example, three road columns in the
     * nearer front strip (weight 2) and one in the farther strip (weight 1) give 7; with no road
     * behind, the score is 7.
     */
    private static int roadFacingScore(ServerLevel level, StructureTemplate template, Placement placement) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(placement.rotation());
        BoundingBox box = template.getBoundingBox(settings, placement.origin());
        Direction front = placement.rotation().rotate(TEMPLATE_FRONT);
        return roadSideScore(level, box, front) - roadSideScore(level, box, front.getOpposite());
    }

    /**
     * Counts footprint columns whose surface block is road, read from the heightmap rather than
     * from the box's own layers.
     */
    private static int coveredRoadScore(ServerLevel level, StructureTemplate template, Placement placement) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(placement.rotation());
        BoundingBox box = template.getBoundingBox(settings, placement.origin());
        int score = 0;
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int z = box.minZ(); z <= box.maxZ(); z++) {
                if (roadColumnScore(level, x, z) > 0) {
                    score++;
                }
            }
        }
        return score;
    }

    private static int nearbyStructureScore(ServerLevel level, StructureTemplate template, Placement placement, int radius) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(placement.rotation());
        BoundingBox box = template.getBoundingBox(settings, placement.origin());
        return nearbyStructureScore(level, box, radius);
    }

    /**
     * Scans the ring of columns within radius of the box, leaving out the box itself, and counts
     * wall blocks that have another wall block above. A valid placement already has zero at radius
     * 1, so at radius 2 only the outer ring adds to the score.
     */
    private static int nearbyStructureScore(ServerLevel level, BoundingBox box, int radius) {
        int score = 0;
        for (int x = box.minX() - radius; x <= box.maxX() + radius; x++) {
            for (int z = box.minZ() - radius; z <= box.maxZ() + radius; z++) {
                if (x >= box.minX() && x <= box.maxX() && z >= box.minZ() && z <= box.maxZ()) {
                    continue;
                }
                // Starting one above the bottom layer leaves out ground-level blocks beside the
                // footprint.
                for (int y = box.minY() + 1; y <= box.maxY(); y++) {
                    if (isStructureWallAt(level, new BlockPos(x, y, z))) {
                        score++;
                    }
                }
            }
        }
        return score;
    }

    /**
     * Sign of the dot product between the board's front and the vector from the box center to the
     * anchor: 1 means facing the anchor, 0 means sideways, -1 means facing away. For example,
     * front EAST with the anchor at x 20 and the box center at x 10 gives 10, so the result is 1.
     */
    private static int centerFacingScore(StructureTemplate template, Placement placement, BlockPos anchor) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(placement.rotation());
        BoundingBox box = template.getBoundingBox(settings, placement.origin());
        Direction front = placement.rotation().rotate(TEMPLATE_FRONT);
        int boxCenterX = (box.minX() + box.maxX()) / 2;
        int boxCenterZ = (box.minZ() + box.maxZ()) / 2;
        int dot = front.getStepX() * (anchor.getX() - boxCenterX)
                + front.getStepZ() * (anchor.getZ() - boxCenterZ);
        return Integer.compare(dot, 0);
    }

    /**
     * Looks at two strips beyond the given side of the box, with the nearer strip weighted 2 and
     * the farther weighted 1. UP and DOWN fall through to the default and score 0.
     */
    private static int roadSideScore(ServerLevel level, BoundingBox box, Direction direction) {
        int score = 0;
        for (int offset = 1; offset <= 2; offset++) {
            int weight = 3 - offset;
            switch (direction) {
                case WEST -> {
                    int x = box.minX() - offset;
                    for (int z = box.minZ(); z <= box.maxZ(); z++) {
                        score += weight * roadColumnScore(level, x, z);
                    }
                }
                case EAST -> {
                    int x = box.maxX() + offset;
                    for (int z = box.minZ(); z <= box.maxZ(); z++) {
                        score += weight * roadColumnScore(level, x, z);
                    }
                }
                case NORTH -> {
                    int z = box.minZ() - offset;
                    for (int x = box.minX(); x <= box.maxX(); x++) {
                        score += weight * roadColumnScore(level, x, z);
                    }
                }
                case SOUTH -> {
                    int z = box.maxZ() + offset;
                    for (int x = box.minX(); x <= box.maxX(); x++) {
                        score += weight * roadColumnScore(level, x, z);
                    }
                }
                default -> {
                }
            }
        }
        return score;
    }

    /**
     * Scores 1 when the column's chunk is loaded (checked at sea level Y) and its top non-leaf
     * surface block is road; otherwise 0.
     */
    private static int roadColumnScore(ServerLevel level, int x, int z) {
        BlockPos column = new BlockPos(x, level.getSeaLevel(), z);
        if (!level.hasChunkAt(column)) {
            return 0;
        }
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
        if (y < level.getMinBuildHeight() || y >= level.getMaxBuildHeight()) {
            return 0;
        }
        return isRoadBlock(level.getBlockState(new BlockPos(x, y, z))) ? 1 : 0;
    }

    /**
     * Builds the template, replaces any jigsaw blocks it left, then sends the area to clients
     * again. The template is looked up again by id, so the same fallback applies as during the
     * search.
     */
    private static void placeBoard(ServerLevel level, Placement placement) {
        StructureTemplate template = getTemplate(level, placement.templateId());
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(placement.rotation());
        template.placeInWorld(level, placement.origin(), placement.origin(), settings, level.getRandom(), Block.UPDATE_ALL);

        BoundingBox box = template.getBoundingBox(settings, placement.origin());
        cleanupJigsaws(level, box);
        refreshPlacedArea(level, box);
    }

    /**
     * Every jigsaw block in the placed box is swapped for the state given by its final_state.
     */
    private static void cleanupJigsaws(ServerLevel level, BoundingBox box) {
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int y = box.minY(); y <= box.maxY(); y++) {
                for (int z = box.minZ(); z <= box.maxZ(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (level.getBlockState(pos).getBlock() instanceof JigsawBlock) {
                        level.setBlock(pos, finalStateForJigsaw(level, pos), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    /**
     * Goes over the box grown by one block on each side, with Y clamped to the build height, and
     * sends each loaded block's current state to clients with the same old and new state.
     */
    private static void refreshPlacedArea(ServerLevel level, BoundingBox box) {
        int minY = Math.max(level.getMinBuildHeight(), box.minY() - 1);
        int maxY = Math.min(level.getMaxBuildHeight() - 1, box.maxY() + 1);

        for (int x = box.minX() - 1; x <= box.maxX() + 1; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = box.minZ() - 1; z <= box.maxZ() + 1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.hasChunkAt(pos)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(pos);
                    level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * Parses final_state against the block registry. If the block entity is not a jigsaw, or
     * parsing throws, cobblestone is used instead, and a parse failure is logged.
     */
    private static BlockState finalStateForJigsaw(ServerLevel level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof JigsawBlockEntity jigsaw) {
            try {
                return BlockStateParser.parseForBlock(level.registryAccess().lookupOrThrow(Registries.BLOCK),
                        jigsaw.getFinalState(), false).blockState();
            } catch (Exception exception) {
                VillageBountiesNeoForge.LOGGER.warn("Could not parse jigsaw final_state '{}' at {}; using cobblestone.",
                        jigsaw.getFinalState(), pos.toShortString(), exception);
            }
        }
        return Blocks.COBBLESTONE.defaultBlockState();
    }

    /**
     * Scans the 140-block disk from surface minus 10 to surface plus 8, here using the heightmap
     * value without the minus one. It returns the first board found in x-then-z order, not the
     * nearest. The worst case is about 61,600 columns times 19 heights.
     */
    private static Optional<BlockPos> findExistingBoardNear(ServerLevel level, BlockPos center) {
        int radius = BOARD_DEDUPE_RADIUS;
        for (int x = center.getX() - radius; x <= center.getX() + radius; x++) {
            for (int z = center.getZ() - radius; z <= center.getZ() + radius; z++) {
                BlockPos column = new BlockPos(x, center.getY(), z);
                if (!level.hasChunkAt(column) || column.distSqr(center) > radius * radius) {
                    continue;
                }
                int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                for (int y = Math.max(level.getMinBuildHeight(), surfaceY - 10);
                     y <= Math.min(level.getMaxBuildHeight() - 1, surfaceY + 8); y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (level.getBlockState(pos).is(VillageBountiesRegistries.BOUNTY_BOARD.get())) {
                        return Optional.of(pos.immutable());
                    }
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Cobblestone, mossy cobblestone, the plain, smooth and cut sandstones and stone bricks also
     * count as wall blocks, so the two checks overlap.
     */
    private static boolean isRoadBlock(BlockState state) {
        return state.is(Blocks.DIRT_PATH)
                || state.is(Blocks.COBBLESTONE)
                || state.is(Blocks.MOSSY_COBBLESTONE)
                || state.is(Blocks.SANDSTONE)
                || state.is(Blocks.SMOOTH_SANDSTONE)
                || state.is(Blocks.CUT_SANDSTONE)
                || state.is(Blocks.SANDSTONE_SLAB)
                || state.is(Blocks.STONE_BRICKS);
    }

    /**
     * Only a wall block with another wall block directly above counts, so a single-layer road
     * surface of cobblestone is not taken for a wall.
     */
    private static boolean isStructureWallAt(ServerLevel level, BlockPos pos) {
        if (!level.hasChunkAt(pos)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        if (!isStructureWallBlock(state)) {
            return false;
        }
        BlockPos above = pos.above();
        return above.getY() < level.getMaxBuildHeight() && isStructureWallBlock(level.getBlockState(above));
    }

    private static boolean isStructureWallBlock(BlockState state) {
        return state.is(BlockTags.PLANKS)
                || state.is(Blocks.COBBLESTONE)
                || state.is(Blocks.MOSSY_COBBLESTONE)
                || state.is(Blocks.STONE)
                || state.is(Blocks.STONE_BRICKS)
                || state.is(Blocks.BRICKS)
                || state.is(Blocks.SANDSTONE)
                || state.is(Blocks.SMOOTH_SANDSTONE)
                || state.is(Blocks.CUT_SANDSTONE);
    }

    /**
     * Any of these inside the footprint makes a candidate invalid, so existing boards, beds,
     * doors, logs and crops are never overwritten.
     */
    private static boolean isProtectedBlock(BlockState state) {
        return state.is(VillageBountiesRegistries.BOUNTY_BOARD.get())
                || state.is(Blocks.BELL)
                || state.is(Blocks.CHEST)
                || state.is(Blocks.BARREL)
                || state.is(BlockTags.BEDS)
                || state.is(BlockTags.DOORS)
                || state.is(BlockTags.LOGS)
                || state.is(BlockTags.CROPS);
    }

    /**
     * Road blocks are included, so a footprint may sit on a road; such candidates are ranked lower
     * through coveredRoadScore.
     */
    private static boolean isTerrainReplaceable(BlockState state) {
        return isAirOrReplaceable(state)
                || state.is(Blocks.GRASS_BLOCK)
                || state.is(Blocks.DIRT)
                || state.is(Blocks.COARSE_DIRT)
                || state.is(Blocks.PODZOL)
                || state.is(Blocks.ROOTED_DIRT)
                || state.is(Blocks.SAND)
                || state.is(Blocks.RED_SAND)
                || state.is(Blocks.RED_SANDSTONE)
                || state.is(Blocks.SMOOTH_RED_SANDSTONE)
                || state.is(Blocks.CUT_RED_SANDSTONE)
                || state.is(Blocks.TERRACOTTA)
                || state.is(Blocks.WHITE_TERRACOTTA)
                || state.is(Blocks.ORANGE_TERRACOTTA)
                || state.is(Blocks.MAGENTA_TERRACOTTA)
                || state.is(Blocks.LIGHT_BLUE_TERRACOTTA)
                || state.is(Blocks.YELLOW_TERRACOTTA)
                || state.is(Blocks.LIME_TERRACOTTA)
                || state.is(Blocks.PINK_TERRACOTTA)
                || state.is(Blocks.GRAY_TERRACOTTA)
                || state.is(Blocks.LIGHT_GRAY_TERRACOTTA)
                || state.is(Blocks.CYAN_TERRACOTTA)
                || state.is(Blocks.PURPLE_TERRACOTTA)
                || state.is(Blocks.BLUE_TERRACOTTA)
                || state.is(Blocks.BROWN_TERRACOTTA)
                || state.is(Blocks.GREEN_TERRACOTTA)
                || state.is(Blocks.RED_TERRACOTTA)
                || state.is(Blocks.GRAVEL)
                || state.is(Blocks.SNOW)
                || state.is(Blocks.SNOW_BLOCK)
                || isRoadBlock(state);
    }

    private static boolean isAirOrReplaceable(BlockState state) {
        // Source water blocks are accepted even if canBeReplaced is false for them.
        return state.isAir() || state.canBeReplaced() || isSourceWater(state);
    }

    private static boolean isSourceWater(BlockState state) {
        return state.is(Blocks.WATER) && state.getFluidState().isSource();
    }

    /**
     * One-line summary used by the status command.
     */
    private static String describeRecord(VillageBoardSavedData.Record record) {
        return record.state().serializedName()
                + " anchor=" + record.anchor().toShortString()
                + " origin=" + record.boardOrigin().toShortString()
                + " source=" + record.source().serializedName()
                + " attempts=" + record.attempts()
                + " reason=" + record.reason();
    }

    /**
     * pos is the averaged road center; roads holds every road surface found, nearest to the scan
     * center first.
     */
    private record VillageAnchor(BlockPos pos,
                                 VillageBoardSavedData.PlacementSource source,
                                 List<BlockPos> roads) {
    }

    /**
     * Lower coveredRoadScore and nearbyStructureScore rank better; higher roadFacingScore and
     * centerFacingScore break ties.
     */
    private record Placement(BlockPos origin,
                             Rotation rotation,
                             VillageBoardSavedData.PlacementSource source,
                             int roadFacingScore,
                             int coveredRoadScore,
                             int nearbyStructureScore,
                             int centerFacingScore,
                             ResourceLocation templateId) {
    }

    /**
     * Retry timer and miss counter for one chunk, used while it waits for an anchor.
     */
    private static final class ChunkProbe {
        private final ChunkPos chunkPos;
        private int noAnchorAttempts;
        private long nextGameTime;

        private ChunkProbe(ChunkPos chunkPos, long gameTime) {
            this.chunkPos = chunkPos;
            this.nextGameTime = gameTime;
        }

        private ChunkPos chunkPos() {
            return chunkPos;
        }

        private long nextGameTime() {
            return nextGameTime;
        }

        private void delay(long gameTime) {
            this.nextGameTime = gameTime + ANCHOR_RETRY_TICKS;
        }

        /**
         * Counts a miss, pushes nextGameTime 30 ticks ahead, and returns whether another retry is
         * still allowed; it returns false on the third miss.
         */
        private boolean markNoAnchor(long gameTime) {
            noAnchorAttempts++;
            delay(gameTime);
            return noAnchorAttempts < ANCHOR_RETRY_LIMIT;
        }
    }
}
