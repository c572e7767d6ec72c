/*
 * Builds the player-facing bounty text as chat Components: names, progress, rewards and ready
 * state. Translation keys supply the surrounding wording, while target names come from the game
 * registries as literal text inflected by count. A count of 1, or an id in the uncountable set,
 * keeps the singular name. A fixed plural map covers irregular words, and pluralize applies
 * English suffix rules to everything else. Reward amounts pass through the config multiplier
 * before display, and the reward item's name is inflected the same way.
 */
package com.obdeno.villagebounties;

import com.obdeno.villagebounties.data.ActiveBounty;
import com.obdeno.villagebounties.data.BountyDefinition;
import com.obdeno.villagebounties.data.BountyDifficulty;
import com.obdeno.villagebounties.data.BountyType;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BountyText {
    /**
     * Ids whose name stays singular for any count; for example, a count of 16 still shows "Wheat".
     */
    private static final Set<ResourceLocation> UNCOUNTABLE_TARGETS = Set.of(
            item("beef"),
            item("bread"),
            item("cactus"),
            item("clay_ball"),
            item("coal"),
            item("cobblestone"),
            item("cooked_beef"),
            item("cooked_cod"),
            item("cooked_salmon"),
            item("cod"),
            item("glass"),
            item("gunpowder"),
            item("ice"),
            item("lapis_lazuli"),
            item("leather"),
            item("nether_wart"),
            item("obsidian"),
            item("quartz"),
            item("redstone"),
            item("rotten_flesh"),
            item("salmon"),
            item("sand"),
            item("sandstone"),
            item("string"),
            item("sugar"),
            item("tropical_fish"),
            item("wheat")
    );
    /**
     * Overrides the registry hover name before inflection. clay_ball is also uncountable, so it
     * always shows "Clay".
     */
    private static final Map<ResourceLocation, String> CUSTOM_ITEM_NAMES = Map.of(
            item("clay_ball"), "Clay"
    );
    /**
     * Used only when the count is not 1 and the id is not uncountable. It covers words the suffix
     * rules would get wrong; for example, pluralize("Enderman") would give "Endermans", but this
     * map gives "Endermen". Item and entity keys both use the default namespace, so a key matches
     * any target with that path.
     */
    private static final Map<ResourceLocation, String> PLURAL_NAMES = Map.ofEntries(
            Map.entry(item("acacia_planks"), "Acacia Planks"),
            Map.entry(item("baked_potato"), "Baked Potatoes"),
            Map.entry(item("bone_meal"), "Bone meal"),
            Map.entry(item("brick"), "Bricks"),
            Map.entry(entity("bogged"), "Bogged"),
            Map.entry(entity("drowned"), "Drowned"),
            Map.entry(entity("enderman"), "Endermen"),
            Map.entry(item("oak_planks"), "Oak Planks"),
            Map.entry(item("potato"), "Potatoes"),
            Map.entry(item("rabbit_foot"), "Rabbit's Feet"),
            Map.entry(entity("silverfish"), "Silverfish"),
            Map.entry(item("sweet_berries"), "Sweet Berries"),
            Map.entry(item("wheat_seeds"), "Wheat Seeds")
    );

    private BountyText() {
    }

    public static Component boardTitle() {
        return Component.translatable("block.village_bounties.bounty_board");
    }

    public static Component bountyName(BountyDefinition definition) {
        return bountyName(definition.type(), definition.targetId(), definition.requiredCount());
    }

    public static Component bountyName(ActiveBounty activeBounty) {
        return bountyName(activeBounty.type(), activeBounty.targetId(), activeBounty.requiredCount());
    }

    /**
     * Progress is passed in rather than read from the definition, which has no progress of its
     * own.
     */
    public static Component progressText(BountyDefinition definition, int progress) {
        return Component.translatable("gui.village_bounties.progress", progress, definition.requiredCount());
    }

    public static Component progressText(ActiveBounty activeBounty) {
        return Component.translatable("gui.village_bounties.progress", activeBounty.progress(), activeBounty.requiredCount());
    }

    /**
     * Example: a base of 3 with multiplier 1.5 gives round(4.5) = 5, and the reward item's name is
     * pluralized for 5.
     */
    public static Component rewardText(int emeralds) {
        int rewardAmount = VillageBountiesConfig.scaledBountyReward(emeralds);
        return Component.translatable("gui.village_bounties.reward", rewardAmount, rewardItemName(rewardAmount));
    }

    public static Component rewardText(BountyDefinition definition) {
        return rewardText(definition.difficulty(), definition.emeraldReward());
    }

    public static Component rewardText(ActiveBounty activeBounty) {
        return rewardText(activeBounty.difficulty(), activeBounty.emeraldReward());
    }

    /**
     * Takes the unscaled amount. The fallback call to rewardText(int) scales it once itself, so
     * the amount is never scaled twice.
     */
    private static Component rewardText(BountyDifficulty difficulty, int emeralds) {
        int rewardAmount = VillageBountiesConfig.scaledBountyReward(emeralds);
        if (difficulty == BountyDifficulty.HARD && VillageBountiesConfig.enableHardBountyEnchantedReward()) {
            // Uses the hard-reward wording only when the difficulty is HARD and the
            // enchanted-reward setting is on.
            return Component.translatable("gui.village_bounties.hard_reward", rewardAmount, rewardItemName(rewardAmount));
        }
        return rewardText(emeralds);
    }

    public static Component readyText(boolean ready) {
        return ready
                ? Component.translatable("gui.village_bounties.ready").withStyle(ChatFormatting.GREEN)
                : Component.translatable("gui.village_bounties.in_progress").withStyle(ChatFormatting.GRAY);
    }

    private static Component bountyName(BountyType type, ResourceLocation targetId, int requiredCount) {
        // The switch covers both BountyType values. Each translation receives the count and the
        // name inflected for that count.
        return switch (type) {
            case KILL -> Component.translatable("gui.village_bounties.kill_format", requiredCount, targetNameForMob(targetId, requiredCount));
            case DELIVER -> Component.translatable("gui.village_bounties.deliver_format", requiredCount, targetNameForItem(targetId, requiredCount));
        };
    }

    /**
     * An id missing from the entity registry is shown as its raw "namespace:path" string, with no
     * inflection.
     */
    private static Component targetNameForMob(ResourceLocation id, int count) {
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.get(id);
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
            return Component.literal(id.toString());
        }
        // Uses the entity type's translated description as the singular base name.
        return targetName(id, entityType.getDescription().getString(), count);
    }

    private static Component targetNameForItem(ResourceLocation id, int count) {
        Item item = BuiltInRegistries.ITEM.get(id);
        if (!BuiltInRegistries.ITEM.containsKey(id)) {
            return Component.literal(id.toString());
        }
        // The override wins over the hover name. Note that getOrDefault still computes the hover
        // name even when an override exists.
        String baseName = CUSTOM_ITEM_NAMES.getOrDefault(id, item.getDefaultInstance().getHoverName().getString());
        return targetName(id, baseName, count);
    }

    /**
     * The item comes from config, which falls back to emeralds. Its registry key drives the
     * uncountable and plural lookups.
     */
    private static Component rewardItemName(int count) {
        Item item = VillageBountiesConfig.bountyRewardItem();
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        return targetName(id, item.getDefaultInstance().getHoverName().getString(), count);
    }

    private static Component targetName(ResourceLocation id, String baseName, int count) {
        // Only an exact count of 1 stays singular, so a count of 0 is pluralized too.
        if (count == 1 || UNCOUNTABLE_TARGETS.contains(id)) {
            return Component.literal(baseName);
        }

        String pluralName = PLURAL_NAMES.getOrDefault(id, pluralize(baseName));
        return Component.literal(pluralName);
    }

    /**
     * Examples: "Bones" stays unchanged, "Torch" becomes "Torches", "Berry" becomes "Berries", and
     * "Honey" becomes "Honeys" because a vowel precedes the y.
     */
    private static String pluralize(String name) {
        // This check is case-sensitive on the original name. The later checks use the lower-cased
        // copy.
        if (name.endsWith("s")) {
            return name;
        }

        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith("ch") || lower.endsWith("sh") || lower.endsWith("x") || lower.endsWith("z")) {
            return name + "es";
        }
        // The length check keeps charAt(length - 2) in range, so a lone "y" falls through and just
        // gets "s".
        if (lower.endsWith("y") && name.length() > 1 && !isVowel(lower.charAt(lower.length() - 2))) {
            return name.substring(0, name.length() - 1) + "ies";
        }
        return name + "s";
    }

    /**
     * Tests lower-case vowels only, since callers pass the lower-cased string. 'y' is not treated
     * as a vowel.
     */
    private static boolean isVowel(char character) {
        return character == 'a' || character == 'e' || character == 'i' || character == 'o' || character == 'u';
    }

    private static ResourceLocation item(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }

    /**
     * Builds the same kind of id as item(); the separate name only labels entity entries in the
     * maps.
     */
    private static ResourceLocation entity(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }
}
