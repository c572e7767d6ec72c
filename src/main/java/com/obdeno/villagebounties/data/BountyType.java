/*
 * Names the two bounty kinds and maps each to and from a lowercase string, which CODEC uses in
 * both directions.
 */
package com.obdeno.villagebounties.data;

import com.mojang.serialization.Codec;

public enum BountyType {
	KILL("kill"),
	DELIVER("deliver");

	public static final Codec<BountyType> CODEC = Codec.STRING.xmap(BountyType::fromSerializedName, BountyType::serializedName);

	private final String serializedName;

	BountyType(String serializedName) {
		this.serializedName = serializedName;
	}

	public String serializedName() {
		return serializedName;
	}

	public static BountyType fromSerializedName(String serializedName) {
		for (BountyType type : values()) {
			if (type.serializedName.equals(serializedName)) {
				return type;
			}
		}

		// Matching is exact and case-sensitive; any unmatched name, such as "Kill", throws instead
		// of returning null.
		throw new IllegalArgumentException("Unknown bounty type: " + serializedName);
	}
}
