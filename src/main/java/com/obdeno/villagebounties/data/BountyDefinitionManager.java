/*
 * A resource reload listener that reads JSON bounty pools from the "bounty_pools" data folder and
 * expands them into bounty definitions. apply parses each file into a BountyPool and crosses every
 * template, target and difficulty into one definition with a generated id. Each definition stores
 * the minimum count and reward, and the full ranges are kept in a separate map under the same id.
 * The candidate queries return lists sorted by id string, so BoardRoller's seeded index picks do
 * not depend on file load order. randomizeRollValues then draws the actual count and reward from
 * the ranges.
 */
package com.obdeno.villagebounties.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.obdeno.villagebounties.VillageBountiesNeoForge;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;

public final class BountyDefinitionManager extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    /**
     * One shared instance. Its two maps are replaced on every reload, so callers should not cache
     * what they read across reloads.
     */
    public static final BountyDefinitionManager INSTANCE = new BountyDefinitionManager();

    /**
     * Both maps are empty until the first reload finishes, and isLoaded reports that.
     */
    private Map<ResourceLocation, BountyDefinition> definitions = Map.of();
    private Map<ResourceLocation, BountyDifficultySettings> ranges = Map.of();

    private BountyDefinitionManager() {
        super(GSON, "bounty_pools");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objectMap, ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, BountyDefinition> parsed = new LinkedHashMap<>();
        Map<ResourceLocation, BountyDifficultySettings> parsedRanges = new LinkedHashMap<>();
        // A file that throws while being parsed or expanded is logged, and loading goes on with
        // the remaining files.
        objectMap.forEach((id, json) -> {
            try {
                BountyPool pool = BountyPool.parse(id, GsonHelper.convertToJsonObject(json, "bounty pool"));
                expandPool(pool, parsed, parsedRanges);
            } catch (Exception exception) {
                VillageBountiesNeoForge.LOGGER.error("Failed to parse bounty pool {}", id, exception);
            }
        });
        // New maps are built locally and assigned only here, so queries keep returning the
        // previous definitions until the reload finishes.
        this.definitions = Collections.unmodifiableMap(parsed);
        this.ranges = Collections.unmodifiableMap(parsedRanges);
        // The second number counts every pool file found, including any that failed to parse.
        VillageBountiesNeoForge.LOGGER.info("Loaded {} generated bounty definitions from {} pools", definitions.size(), objectMap.size());
    }

    public Optional<BountyDefinition> get(ResourceLocation id) {
        return Optional.ofNullable(definitions.get(id));
    }

    /**
     * Sorting by id string fixes the candidate order regardless of map insertion order. That order
     * is what makes a given random index pick the same definition each time.
     */
    public List<BountyDefinition> getCandidates(BountyDifficulty difficulty, BoardFlavor flavor, List<ResourceLocation> excludedIds) {
        return definitions.values().stream()
                .filter(definition -> definition.difficulty() == difficulty)
                .filter(definition -> definition.matchesFlavor(flavor))
                .filter(definition -> !excludedIds.contains(definition.id()))
                .sorted(Comparator.comparing(definition -> definition.id().toString()))
                .collect(Collectors.toList());
    }

    /**
     * Same as the flavor query above, further limited to one bounty type.
     */
    public List<BountyDefinition> getCandidates(BountyDifficulty difficulty, BountyType type, BoardFlavor flavor, List<ResourceLocation> excludedIds) {
        return definitions.values().stream()
                .filter(definition -> definition.difficulty() == difficulty)
                .filter(definition -> definition.type() == type)
                .filter(definition -> definition.matchesFlavor(flavor))
                .filter(definition -> !excludedIds.contains(definition.id()))
                .sorted(Comparator.comparing(definition -> definition.id().toString()))
                .collect(Collectors.toList());
    }

    /**
     * Fallback that ignores flavor, used when no flavor-matching definition of this difficulty is
     * left.
     */
    public List<BountyDefinition> getFallbackCandidates(BountyDifficulty difficulty, List<ResourceLocation> excludedIds) {
        return definitions.values().stream()
                .filter(definition -> definition.difficulty() == difficulty)
                .filter(definition -> !excludedIds.contains(definition.id()))
                .sorted(Comparator.comparing(definition -> definition.id().toString()))
                .collect(Collectors.toList());
    }

    public List<BountyDefinition> getFallbackCandidates(BountyDifficulty difficulty, BountyType type, List<ResourceLocation> excludedIds) {
        return definitions.values().stream()
                .filter(definition -> definition.difficulty() == difficulty)
                .filter(definition -> definition.type() == type)
                .filter(definition -> !excludedIds.contains(definition.id()))
                .sorted(Comparator.comparing(definition -> definition.id().toString()))
                .collect(Collectors.toList());
    }

    /**
     * Also returns false after a reload in which every pool failed or produced no definitions.
     */
    public boolean isLoaded() {
        return !definitions.isEmpty();
    }

    /**
     * A definition without a stored range, such as one read back from NBT under an id unknown to
     * this load, comes back unchanged and uses no random draws. Otherwise the count is drawn first
     * and the reward second from the same Random, and that order matters for seeded rolls.
     */
    public BountyDefinition randomizeRollValues(BountyDefinition definition, Random random) {
        BountyDifficultySettings settings = ranges.get(definition.id());
        if (settings == null) {
            return definition;
        }

        return new BountyDefinition(
                definition.id(),
                definition.type(),
                definition.difficulty(),
                definition.targetId(),
                settings.count().pick(random),
                settings.emeraldReward().pick(random),
                definition.flavors(),
                definition.sourcePoolId()
        );
    }

    /**
     * The first definition generated for an id wins, and later ones are skipped with a warning.
     * Across files, which one comes first follows the iteration order of the reload map.
     */
    private static void expandPool(
            BountyPool pool,
            Map<ResourceLocation, BountyDefinition> parsed,
            Map<ResourceLocation, BountyDifficultySettings> parsedRanges
    ) {
        for (BountyTemplate template : pool.templates()) {
            for (ResourceLocation target : template.targets()) {
                for (Map.Entry<BountyDifficulty, BountyDifficultySettings> difficultyEntry : template.difficulties().entrySet()) {
                    BountyDifficulty difficulty = difficultyEntry.getKey();
                    BountyDifficultySettings settings = difficultyEntry.getValue();
                    ResourceLocation generatedId = generatedId(pool.id(), template.id(), difficulty, target);
                    if (parsed.containsKey(generatedId)) {
                        VillageBountiesNeoForge.LOGGER.warn("Skipping duplicate generated bounty id {}", generatedId);
                        continue;
                    }

                    // The minimum count and reward are stored as defaults, and randomizeRollValues
                    // replaces them when a board is rolled.
                    parsed.put(generatedId, new BountyDefinition(
                            generatedId,
                            template.type(),
                            difficulty,
                            target,
                            settings.count().min(),
                            settings.emeraldReward().min(),
                            pool.flavors(),
                            Optional.of(pool.id())
                    ));
                    parsedRanges.put(generatedId, settings);
                }
            }
        }
    }

    private static ResourceLocation generatedId(
            ResourceLocation poolId,
            String templateId,
            BountyDifficulty difficulty,
            ResourceLocation target
    ) {
        // The target namespace and path are joined with "_", and any slashes in the path become
        // "_". For example, minecraft:zombie becomes minecraft_zombie.
        String targetPath = target.getNamespace() + "_" + target.getPath().replace('/', '_');
        String path = poolId.getPath() + "/" + templateId + "/" + difficulty.serializedName() + "/" + targetPath;
        // Ids take the pool's namespace. Pool mymod:village, template hunt, HARD and target
        // minecraft:zombie give mymod:village/hunt/hard/minecraft_zombie. Characters not allowed
        // in a resource path make this throw, and apply then logs the file and moves on.
        return ResourceLocation.fromNamespaceAndPath(poolId.getNamespace(), path);
    }
}
