/*
 * Maps a fixed set of board flavors to lowercase names and back, with a string codec built on that
 * mapping.
 */
package com.obdeno.villagebounties.data;

import com.mojang.serialization.Codec;

public enum BoardFlavor {
    PLAINS("plains"),
    DESERT("desert"),
    TAIGA("taiga"),
    SAVANNA("savanna"),
    SNOWY("snowy"),
    SWAMP("swamp"),
    GENERIC("generic");

    /**
     * Decoding goes through fromSerializedName, so an unrecognized string throws.
     */
    public static final Codec<BoardFlavor> CODEC = Codec.STRING.xmap(BoardFlavor::fromSerializedName, BoardFlavor::serializedName);
    private final String serializedName;

    BoardFlavor(String serializedName) {
        this.serializedName = serializedName;
    }

    public String serializedName() {
        return serializedName;
    }

    /**
     * Scans every constant; a null value matches none and throws, since equals is called on the
     * stored name.
     */
    public static BoardFlavor fromSerializedName(String value) {
        for (BoardFlavor flavor : values()) {
            if (flavor.serializedName.equals(value)) {
                return flavor;
            }
        }
        throw new IllegalArgumentException("Unknown board flavor: " + value);
    }
}
