/*
 * Declares the mod's common config with NeoForge's ModConfigSpec builder and exposes typed getters
 * for each value. Each static field adds its entry to the shared BUILDER in declaration order.
 * SPEC is built only after all of them, so every entry must be declared above SPEC. The reward
 * item is stored as an id string and resolved against the item registry on each call, falling back
 * to emeralds with one warning per distinct bad value.
 */
package com.obdeno.villagebounties;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class VillageBountiesConfig {
    /**
     * Static fields initialize top to bottom, so every define call below runs before build().
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.ConfigValue<String> BOUNTY_REWARD_ITEM = BUILDER
            .comment("Item ID used for normal bounty rewards.",
                    "Examples: minecraft:emerald, minecraft:diamond, or another registered modded item ID.")
            .define("bountyRewardItem", "minecraft:emerald", VillageBountiesConfig::isValidResourceLocation);

    public static final ModConfigSpec.DoubleValue BOUNTY_REWARD_MULTIPLIER = BUILDER
            .comment("Global multiplier for bounty reward amounts.",
                    "The base amounts still come from the bounty JSON files.")
            .defineInRange("bountyRewardMultiplier", 1.0D, 0.01D, 1024.0D);

    public static final ModConfigSpec.BooleanValue ENABLE_HARD_BOUNTY_ENCHANTED_REWARD = BUILDER
            .comment("When true, hard bounties have a fixed 33% chance to reward enchanted gear instead of the normal reward item.",
                    "When false, the chance is 0% and hard bounties always reward the configured reward item.")
            .define("enableHardBountyEnchantedReward", true);

    public static final ModConfigSpec.DoubleValue BOUNTY_BOARD_GUI_SCALE = BUILDER
            .comment("Scale multiplier for the bounty board GUI.")
            .defineInRange("bountyBoardGuiScale", 1.0D, 0.25D, 3.0D);

    public static final ModConfigSpec.DoubleValue PROGRESS_TRACKER_GUI_SCALE = BUILDER
            .comment("Scale multiplier for the active bounty progress tracker GUI.")
            .defineInRange("progressTrackerGuiScale", 1.0D, 0.25D, 3.0D);

    public static final ModConfigSpec.EnumValue<ProgressTrackerPosition> PROGRESS_TRACKER_POSITION = BUILDER
            .comment("Position for the active bounty progress tracker GUI.")
            .defineEnum("progressTrackerPosition", ProgressTrackerPosition.DEFAULT);

    public static final ModConfigSpec.BooleanValue ENABLE_PROGRESS_TRACKER = BUILDER
            .comment("Shows or hides the active bounty progress tracker GUI.")
            .define("enableProgressTracker", true);

    public static final ModConfigSpec.BooleanValue ENABLE_MODDED_BIOME_COMPATIBILITY = BUILDER
            .comment("When off (default), bounty boards may not be fully compatible with modded biomes.",
                    "When on, this will improve spawning and bounty type in modded biomes. (May require game restart).")
            .define("enableModdedBiomeCompatibility", false);

    /**
     * Must stay after every define call above; an entry defined after this line would not be part
     * of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
    /**
     * Holds the last invalid id that was logged, so repeated calls with the same bad value log
     * only once.
     */
    private static String warnedInvalidRewardItem = "";

    private VillageBountiesConfig() {
    }

    /**
     * Resolves the id on every call instead of caching it, so a changed config value takes effect
     * on the next lookup.
     */
    public static Item bountyRewardItem() {
        String configuredId = BOUNTY_REWARD_ITEM.get();
        try {
            // A parse failure is swallowed and handled the same way as an unregistered id: both
            // reach the fallback below.
            ResourceLocation id = ResourceLocation.parse(configuredId);
            if (BuiltInRegistries.ITEM.containsKey(id)) {
                return BuiltInRegistries.ITEM.get(id);
            }
        } catch (Exception ignored) {
        }

        // A different bad value logs again and replaces the remembered one.
        if (!configuredId.equals(warnedInvalidRewardItem)) {
            VillageBountiesNeoForge.LOGGER.warn("Invalid bountyRewardItem '{}'; falling back to minecraft:emerald.", configuredId);
            warnedInvalidRewardItem = configuredId;
        }
        return Items.EMERALD;
    }

    /**
     * Rounds to the nearest whole number, then clamps to at least 1. Example: a base of 5 with
     * multiplier 0.01 gives round(0.05) = 0, which is raised to 1; a base of 10 with multiplier
     * 2.5 gives 25.
     */
    public static int scaledBountyReward(int baseAmount) {
        return Math.max(1, (int) Math.round(baseAmount * BOUNTY_REWARD_MULTIPLIER.get()));
    }

    public static boolean enableHardBountyEnchantedReward() {
        return ENABLE_HARD_BOUNTY_ENCHANTED_REWARD.get();
    }

    public static double bountyBoardGuiScale() {
        return BOUNTY_BOARD_GUI_SCALE.get();
    }

    public static double progressTrackerGuiScale() {
        return PROGRESS_TRACKER_GUI_SCALE.get();
    }

    public static ProgressTrackerPosition progressTrackerPosition() {
        return PROGRESS_TRACKER_POSITION.get();
    }

    public static boolean enableProgressTracker() {
        return ENABLE_PROGRESS_TRACKER.get();
    }

    public static boolean enableModdedBiomeCompatibility() {
        return ENABLE_MODDED_BIOME_COMPATIBILITY.get();
    }

    private static boolean isValidResourceLocation(Object value) {
        // Any non-String value is rejected, as is a string that fails to parse.
        if (value instanceof String itemId) {
            try {
                ResourceLocation.parse(itemId);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    public enum ProgressTrackerPosition {
        DEFAULT,
        TOP_RIGHT,
        TOP_LEFT,
        BOTTOM_RIGHT,
        BOTTOM_LEFT,
        MIDDLE_RIGHT
    }
}
