// Stand-in for the game's PoiManager: the points of interest of a level, by position.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class PoiManager {
    private final Map<BlockPos, Holder<PoiType>> records = new HashMap<>();

    public void add(BlockPos pos, Holder<PoiType> type) {
        records.put(pos.immutable(), type);
    }

    public void remove(BlockPos pos) {
        records.remove(pos);
    }

    /**
     * Counts the points of a matching type within the radius (a sphere, as the game measures it).
     */
    public long getCountInRange(Predicate<Holder<PoiType>> typePredicate, BlockPos pos, int radius, Occupancy occupancy) {
        // Occupancy is ignored, unlike the game, which filters by it.
        long radiusSq = (long) radius * radius;
        return records.entrySet().stream()
                .filter(entry -> entry.getKey().distSqr(pos) <= radiusSq && typePredicate.test(entry.getValue()))
                .count();
    }

    public enum Occupancy {
        HAS_SPACE,
        IS_OCCUPIED,
        ANY
    }
}
