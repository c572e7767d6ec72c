/*
 * Maps a biome name to a bounty-board look by searching for keywords in the lower-cased name.
 * boardStructureStyle returns a style string, with "plains" as the fallback. boardFlavor returns a
 * BoardFlavor constant, with GENERIC as the fallback. Both methods run their tests top to bottom
 * and return on the first hit, so the order of the tests settles any name that matches more than
 * one. When the modded-biome-compatibility setting is on, extra keywords are tried, and a name
 * containing "cold" wins before any other test.
 */
package com.obdeno.villagebounties;

import com.obdeno.villagebounties.data.BoardFlavor;

import java.util.Locale;

public final class BiomeStyleDetector {
    private BiomeStyleDetector() {
    }

    /**
     * Example: "minecraft:snowy_taiga" contains both "taiga" and "snow", but the taiga test runs
     * first, so the result is "taiga". A null name becomes empty, matches nothing and gives
     * "plains".
     */
    public static String boardStructureStyle(String biomeName) {
        String name = normalize(biomeName);
        boolean modded = VillageBountiesConfig.enableModdedBiomeCompatibility();

        // Checked before the desert test, so in modded mode a name containing both "cold" and
        // "desert" yields "taiga".
        if (modded && containsAny(name, "cold")) {
            return "taiga";
        }

        // Here "badlands" counts as desert even with modded mode off. Matches are plain substrings
        // anywhere in the name, so short terms such as "dry" also hit inside longer words.
        if (containsAny(name, "desert", "badlands")
                || modded && containsAny(name, "wasteland", "arid", "dry", "dune", "dunes", "beach")) {
            return "desert";
        }

        if (containsAny(name, "savanna") || modded && containsAny(name, "savannah", "outback", "mesa")) {
            return "savanna";
        }

        if (containsAny(name, "taiga")
                || modded && containsAny(name, "conifer", "coniferous", "spruce", "pine", "redwood", "fir", "boreal")) {
            return "taiga";
        }

        if (containsAny(name, "snow", "ice", "frozen")
                || modded && containsAny(name, "snowy", "icy", "frost", "frosty", "wintry", "winter", "glacier")) {
            return "snowy";
        }

        return "plains";
    }

    /**
     * Uses the same test order as boardStructureStyle, adding swamp and plains tests. Unlike that
     * method, "badlands" is a desert keyword only in modded mode. Example: with modded mode off,
     * "minecraft:badlands" matches nothing here and gives GENERIC, while boardStructureStyle gives
     * "desert".
     */
    public static BoardFlavor boardFlavor(String biomeName) {
        String name = normalize(biomeName);
        boolean modded = VillageBountiesConfig.enableModdedBiomeCompatibility();

        if (modded && containsAny(name, "cold")) {
            return BoardFlavor.TAIGA;
        }

        if (containsAny(name, "desert")
                || modded && containsAny(name, "badlands", "wasteland", "arid", "dry", "dune", "dunes", "beach")) {
            return BoardFlavor.DESERT;
        }

        if (containsAny(name, "savanna") || modded && containsAny(name, "savannah", "outback", "mesa")) {
            return BoardFlavor.SAVANNA;
        }

        if (containsAny(name, "taiga")
                || modded && containsAny(name, "conifer", "coniferous", "spruce", "pine", "redwood", "fir", "boreal")) {
            return BoardFlavor.TAIGA;
        }

        if (containsAny(name, "snow", "ice", "frozen")
                || modded && containsAny(name, "snowy", "icy", "frost", "frosty", "wintry", "winter", "glacier")) {
            return BoardFlavor.SNOWY;
        }

        if (containsAny(name, "swamp", "mangrove")
                || modded && containsAny(name, "wetlands", "wetland", "marsh", "marshland", "bayou", "bog", "fen")) {
            return BoardFlavor.SWAMP;
        }

        // Runs after the snowy test, so a name containing both "snow" and "plains" gives SNOWY.
        if (containsAny(name, "plains", "meadow")
                || modded && containsAny(name, "prairie", "steppe", "pasture", "grassland", "field", "valley", "orchard", "temperate", "shrubland")) {
            return BoardFlavor.PLAINS;
        }

        return BoardFlavor.GENERIC;
    }

    private static String normalize(String biomeName) {
        // Locale.ROOT keeps lower-casing independent of the default locale. Mapping null to ""
        // means containsAny never receives null.
        return biomeName == null ? "" : biomeName.toLowerCase(Locale.ROOT);
    }

    /**
     * Returns on the first term found. An empty name matches no non-empty term.
     */
    private static boolean containsAny(String biomeName, String... terms) {
        for (String term : terms) {
            if (biomeName.contains(term)) {
                return true;
            }
        }
        return false;
    }
}
