/*
 * The three bounty difficulties, each with the lowercase name used in JSON, NBT and generated ids.
 * CODEC and fromSerializedName map names back to values, and an unknown name throws.
 */
package com.obdeno.villagebounties.data;

import com.mojang.serialization.Codec;

public enum BountyDifficulty {
    EASY("easy"),
    MEDIUM("medium"),
    HARD("hard");

    public static final Codec<BountyDifficulty> CODEC = Codec.STRING.xmap(BountyDifficulty::fromSerializedName, BountyDifficulty::serializedName);

    private final String serializedName;

    BountyDifficulty(String serializedName) {
        this.serializedName = serializedName;
    }

    public String serializedName() {
        return serializedName;
    }

    /**
     * Matches names exactly and case-sensitively, so "Easy" or "HARD" throws
     * IllegalArgumentException.
     */
    public static BountyDifficulty fromSerializedName(String name) {
        for (BountyDifficulty difficulty : values()) {
            if (difficulty.serializedName.equals(name)) {
                return difficulty;
            }
        }

        throw new IllegalArgumentException("Unknown bounty difficulty: " + name);
    }
}
