/*
 * Picks a board's offers from the loaded definitions, deterministically for a given board id, roll
 * index and set of loaded definitions. roll draws a slot count, fills a fixed easy-to-hard
 * difficulty sequence, and keeps any definition id or type-and-target pair from repeating.
 * Afterwards it tries to make sure the board has at least one KILL and one DELIVER offer by
 * swapping an existing slot for one of the same difficulty. The same Random also feeds
 * BountyDefinitionManager.randomizeRollValues. Adding, removing or reordering any random call
 * therefore changes every offer rolled after it.
 */
package com.obdeno.villagebounties.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;

public final class BoardRoller {
    /**
     * Weighted table for the slot count, drawn uniformly by index. Out of 20 entries, 3 has 3, 4
     * has 6, 5 has 6 and 6 has 5, so a board gets 3 slots with 15% odds and 6 slots with 25%.
     */
    private static final int[] SLOT_OPTIONS = {
            3,
            3,
            3,
            4,
            4,
            4,
            4,
            4,
            4,
            5,
            5,
            5,
            5,
            5,
            5,
            6,
            6,
            6,
            6,
            6
    };

    private BoardRoller() {
    }

    public static List<BountyDefinition> roll(BoardFlavor flavor, UUID boardId, int rollIndex) {
        BountyDefinitionManager manager = BountyDefinitionManager.INSTANCE;
        // Seeded from the board id and roll index so the same roll always yields the same offers
        Random random = new Random(boardId.getMostSignificantBits() ^ boardId.getLeastSignificantBits() ^ ((long) rollIndex * -7046029254386353131L));
        // The slot count is the first value drawn from the seeded Random, so every later draw
        // depends on it.
        int slots = SLOT_OPTIONS[random.nextInt(SLOT_OPTIONS.length)];
        List<BountyDefinition> rolled = new ArrayList<>();
        List<ResourceLocation> excluded = new ArrayList<>();

        // A difficulty with no usable candidate leaves its slot unfilled, so a board can end up
        // with fewer offers than slots, or none at all.
        for (BountyDifficulty difficulty : difficultySequence(slots)) {
            BountyDefinition picked = pickDefinition(manager, difficulty, flavor, excluded, rolled, random);
            if (picked != null) {
                rolled.add(picked);
                excluded.add(picked.id());
            }
        }

        ensureKillBounty(manager, flavor, rolled, random);
        ensureDeliveryBounty(manager, flavor, rolled, random);
        return rolled;
    }

    /**
     * Only 3 to 6 arrive here, so the default branch is the 6-slot case.
     */
    private static List<BountyDifficulty> difficultySequence(int slots) {
        return switch (slots) {
            case 3 -> List.of(BountyDifficulty.EASY, BountyDifficulty.MEDIUM, BountyDifficulty.HARD);
            case 4 -> List.of(BountyDifficulty.EASY, BountyDifficulty.EASY, BountyDifficulty.MEDIUM, BountyDifficulty.HARD);
            case 5 -> List.of(BountyDifficulty.EASY, BountyDifficulty.EASY, BountyDifficulty.MEDIUM, BountyDifficulty.MEDIUM, BountyDifficulty.HARD);
            default -> List.of(BountyDifficulty.EASY, BountyDifficulty.EASY, BountyDifficulty.MEDIUM, BountyDifficulty.MEDIUM, BountyDifficulty.HARD, BountyDifficulty.HARD);
        };
    }

    /**
     * Tries definitions matching the board flavor first, and falls back to any flavor of the same
     * difficulty only when none remain. Both lists drop ids already used and type-and-target pairs
     * already on the board.
     */
    private static BountyDefinition pickDefinition(BountyDefinitionManager manager, BountyDifficulty difficulty, BoardFlavor flavor, List<ResourceLocation> excluded, List<BountyDefinition> rolled, Random random) {
        List<BountyDefinition> candidates = withoutDuplicateTargets(manager.getCandidates(difficulty, flavor, excluded), rolled);
        if (candidates.isEmpty()) {
            candidates = withoutDuplicateTargets(manager.getFallbackCandidates(difficulty, excluded), rolled);
        }
        if (candidates.isEmpty()) {
            return null;
        }
        return manager.randomizeRollValues(candidates.get(random.nextInt(candidates.size())), random);
    }

    private static void ensureKillBounty(BountyDefinitionManager manager, BoardFlavor flavor, List<BountyDefinition> rolled, Random random) {
        // An empty board is left alone, because replaceWithType would call nextInt(0), which
        // throws.
        if (rolled.isEmpty() || rolled.stream().anyMatch(definition -> definition.type() == BountyType.KILL)) {
            return;
        }

        replaceWithType(manager, flavor, rolled, BountyType.KILL, random);
    }

    private static void ensureDeliveryBounty(BountyDefinitionManager manager, BoardFlavor flavor, List<BountyDefinition> rolled, Random random) {
        if (rolled.isEmpty() || rolled.stream().anyMatch(definition -> definition.type() == BountyType.DELIVER)) {
            return;
        }

        replaceWithType(manager, flavor, rolled, BountyType.DELIVER, random);
    }

    /**
     * excluded holds every id on the board, including the slot being replaced, so a replacement
     * never repeats an offer that is already there.
     */
    private static void replaceWithType(BountyDefinitionManager manager, BoardFlavor flavor, List<BountyDefinition> rolled, BountyType type, Random random) {
        List<ResourceLocation> excluded = rolled.stream().map(BountyDefinition::id).collect(Collectors.toCollection(ArrayList::new));
        // Starts at a random slot and tries each slot once, wrapping around. With 4 slots and a
        // start of 2, it tries 2, 3, 0 and then 1.
        int startIndex = random.nextInt(rolled.size());
        for (int attempt = 0; attempt < rolled.size(); attempt++) {
            int index = (startIndex + attempt) % rolled.size();
            // The slot is removed during the search so its own target doesn't block candidates
            // with the same type and target. It is then put back at the same index, so the order
            // holds whether or not a replacement is found. The replacement keeps the removed
            // offer's difficulty.
            BountyDefinition existing = rolled.remove(index);
            BountyDefinition replacement = pickDefinition(manager, existing.difficulty(), type, flavor, excluded, rolled, random);
            rolled.add(index, existing);
            // If no slot yields a candidate of the wanted type, the board stays as it was.
            if (replacement != null) {
                rolled.set(index, replacement);
                return;
            }
        }
    }

    /**
     * Same as the flavor-first pick above, with both candidate lists further limited to one bounty
     * type.
     */
    private static BountyDefinition pickDefinition(BountyDefinitionManager manager, BountyDifficulty difficulty, BountyType type, BoardFlavor flavor, List<ResourceLocation> excluded, List<BountyDefinition> rolled, Random random) {
        List<BountyDefinition> candidates = withoutDuplicateTargets(manager.getCandidates(difficulty, type, flavor, excluded), rolled);
        if (candidates.isEmpty()) {
            candidates = withoutDuplicateTargets(manager.getFallbackCandidates(difficulty, type, excluded), rolled);
        }
        if (candidates.isEmpty()) {
            return null;
        }
        return manager.randomizeRollValues(candidates.get(random.nextInt(candidates.size())), random);
    }

    /**
     * Two offers clash only when both type and target match, so the same target may appear once as
     * a KILL and once as a DELIVER.
     */
    private static List<BountyDefinition> withoutDuplicateTargets(List<BountyDefinition> candidates, List<BountyDefinition> rolled) {
        return candidates.stream()
                .filter(candidate -> rolled.stream().noneMatch(existing ->
                        existing.type() == candidate.type() && existing.targetId().equals(candidate.targetId())))
                .toList();
    }
}
