/*
 * Keeps, for each server level, a persisted list of board-placement records, each tied to a
 * village anchor position and written to NBT under a fixed data name. get fetches or creates the
 * single instance through the level's data storage, using factory to wire the no-arg constructor
 * and load. Callers find a record near a position, create a pending record for a new village with
 * pendingFor, update it through Record's mark methods and drop it with clearNearest. pendingFor
 * and clearNearest call setDirty after changing the list; the mark methods change a record's
 * fields in place without calling it.
 */
package com.obdeno.villagebounties.world;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

public class VillageBoardSavedData extends SavedData {
    private static final String DATA_NAME = "village_bounties_board_placements";
    /**
     * Squared because it is compared with distSqr, which skips a square root: anchors up to 140
     * blocks apart (19600 squared) count as the same village.
     */
    private static final int SAME_VILLAGE_RADIUS_SQ = 140 * 140;

    /**
     * Kept in insertion order; pendingFor is the only step that guards against two records for one
     * village.
     */
    private final List<Record> records = new ArrayList<>();

    /**
     * The first call for a level loads the stored tag or builds an empty instance; later calls
     * return that same instance.
     */
    public static VillageBoardSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(factory(), DATA_NAME);
    }

    public static SavedData.Factory<VillageBoardSavedData> factory() {
        return new SavedData.Factory<>(VillageBoardSavedData::new, VillageBoardSavedData::load, DataFixTypes.LEVEL);
    }

    public static VillageBoardSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        VillageBoardSavedData data = new VillageBoardSavedData();
        // List elements of any other type than compound are not returned, so a missing or
        // mismatched "records" entry loads as an empty list.
        ListTag recordsTag = tag.getList("records", Tag.TAG_COMPOUND);
        // Reading by index keeps the saved order, so ties and lookups behave the same after a
        // reload.
        for (int i = 0; i < recordsTag.size(); i++) {
            data.records.add(Record.load(recordsTag.getCompound(i)));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag recordsTag = new ListTag();
        for (Record record : records) {
            recordsTag.add(record.save());
        }
        tag.put("records", recordsTag);
        return tag;
    }

    /**
     * Returns the closest record whose anchor lies within radius blocks, or empty if none does.
     * Example: radius 32 gives 1024, so an anchor at squared distance 1000 qualifies and one at
     * 1100 does not.
     */
    public Optional<Record> nearest(BlockPos pos, int radius) {
        int radiusSq = radius * radius;
        return records.stream()
                .filter(record -> record.anchor.distSqr(pos) <= radiusSq)
                .min(Comparator.comparingDouble(record -> record.anchor.distSqr(pos)));
    }

    /**
     * Same search as nearest, but with the fixed same-village radius instead of a caller's one.
     */
    public Optional<Record> recordForVillage(BlockPos anchor) {
        return records.stream()
                .filter(record -> record.anchor.distSqr(anchor) <= SAME_VILLAGE_RADIUS_SQ)
                .min(Comparator.comparingDouble(record -> record.anchor.distSqr(anchor)));
    }

    /**
     * Returns any record within 140 blocks whatever its state, ignoring source and gameTime in
     * that case. Example: with a record at (0,64,0), an anchor at (100,64,100) is 20000 away
     * squared, above 19600, so it gets a new record.
     */
    public Record pendingFor(BlockPos anchor, PlacementSource source, long gameTime) {
        Optional<Record> existing = recordForVillage(anchor);
        if (existing.isPresent()) {
            return existing.get();
        }

        // The anchor is stored as an immutable copy so a mutable position held by the caller
        // cannot move it later. The board origin stays ZERO until markPlaced sets it.
        Record record = new Record(anchor.immutable(), BlockPos.ZERO, source, PlacementState.PENDING, 0, gameTime, "queued");
        records.add(record);
        setDirty();
        return record;
    }

    /**
     * Removes at most one record, the nearest one, and reports whether any was found.
     */
    public boolean clearNearest(BlockPos pos, int radius) {
        Optional<Record> nearest = nearest(pos, radius);
        if (nearest.isEmpty()) {
            return false;
        }

        // Record does not override equals, so this removes the exact instance that nearest
        // returned.
        records.remove(nearest.get());
        setDirty();
        return true;
    }

    public enum PlacementSource {
        MEETING_POI("meeting_poi"),
        POI_CLUSTER("poi_cluster"),
        ROAD_FALLBACK("road_fallback");

        private final String serializedName;

        PlacementSource(String serializedName) {
            this.serializedName = serializedName;
        }

        public String serializedName() {
            return serializedName;
        }

        /**
         * An unknown or empty name, as from a missing key, loads as POI_CLUSTER rather than
         * failing.
         */
        public static PlacementSource byName(String name) {
            for (PlacementSource source : values()) {
                if (source.serializedName.equals(name)) {
                    return source;
                }
            }
            return POI_CLUSTER;
        }
    }

    public enum PlacementState {
        PENDING("pending"),
        PLACED("placed"),
        FAILED("failed");

        private final String serializedName;

        PlacementState(String serializedName) {
            this.serializedName = serializedName;
        }

        public String serializedName() {
            return serializedName;
        }

        /**
         * Unrecognised names load as PENDING.
         */
        public static PlacementState byName(String name) {
            for (PlacementState state : values()) {
                if (state.serializedName.equals(name)) {
                    return state;
                }
            }
            return PENDING;
        }
    }

    /**
     * The anchor never changes after creation; every other field is updated through the mark
     * methods.
     */
    public static final class Record {
        private final BlockPos anchor;
        private BlockPos boardOrigin;
        private PlacementSource source;
        private PlacementState state;
        private int attempts;
        private long gameTime;
        private String reason;

        private Record(
                BlockPos anchor,
                BlockPos boardOrigin,
                PlacementSource source,
                PlacementState state,
                int attempts,
                long gameTime,
                String reason
        ) {
            this.anchor = anchor;
            this.boardOrigin = boardOrigin;
            this.source = source;
            this.state = state;
            this.attempts = attempts;
            this.gameTime = gameTime;
            this.reason = reason;
        }

        public BlockPos anchor() {
            return anchor;
        }

        public BlockPos boardOrigin() {
            return boardOrigin;
        }

        public PlacementSource source() {
            return source;
        }

        public PlacementState state() {
            return state;
        }

        public int attempts() {
            return attempts;
        }

        public long gameTime() {
            return gameTime;
        }

        public String reason() {
            return reason;
        }

        /**
         * Counts one more attempt and records why, but leaves the state as it was.
         */
        public void markAttempt(PlacementSource source, String reason, long gameTime) {
            this.source = source;
            this.reason = reason;
            this.gameTime = gameTime;
            this.attempts++;
        }

        /**
         * Sets the state to PLACED without touching the attempt count, so attempts keeps the
         * number of tries made before success.
         */
        public void markPlaced(BlockPos boardOrigin, PlacementSource source, long gameTime) {
            this.boardOrigin = boardOrigin.immutable();
            this.source = source;
            this.state = PlacementState.PLACED;
            this.reason = "placed";
            this.gameTime = gameTime;
        }

        /**
         * Keeps the last source and board origin, so a failed record still shows where it was last
         * tried.
         */
        public void markFailed(String reason, long gameTime) {
            this.state = PlacementState.FAILED;
            this.reason = reason;
            this.gameTime = gameTime;
        }

        /**
         * Enums are stored by their serialized names, not by ordinal, so reordering the constants
         * does not change how saved records load.
         */
        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            putPos(tag, "anchor", anchor);
            putPos(tag, "boardOrigin", boardOrigin);
            tag.putString("source", source.serializedName());
            tag.putString("state", state.serializedName());
            tag.putInt("attempts", attempts);
            tag.putLong("gameTime", gameTime);
            tag.putString("reason", reason);
            return tag;
        }

        /**
         * Missing keys read as 0, an empty string or an empty compound, so a stripped tag loads as
         * anchor (0,0,0) with the fallback source and state.
         */
        private static Record load(CompoundTag tag) {
            return new Record(
                    getPos(tag, "anchor"),
                    getPos(tag, "boardOrigin"),
                    PlacementSource.byName(tag.getString("source")),
                    PlacementState.byName(tag.getString("state")),
                    tag.getInt("attempts"),
                    tag.getLong("gameTime"),
                    tag.getString("reason")
            );
        }

        private static void putPos(CompoundTag tag, String key, BlockPos pos) {
            CompoundTag posTag = new CompoundTag();
            posTag.putInt("x", pos.getX());
            posTag.putInt("y", pos.getY());
            posTag.putInt("z", pos.getZ());
            tag.put(key, posTag);
        }

        private static BlockPos getPos(CompoundTag tag, String key) {
            CompoundTag posTag = tag.getCompound(key);
            return new BlockPos(posTag.getInt("x"), posTag.getInt("y"), posTag.getInt("z"));
        }
    }
}
