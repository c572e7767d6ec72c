/*
 * Holds an inclusive, non-negative integer range read from a two-element JSON array, and picks a
 * uniform random value from it; the constructor rejects bad bounds, so parse fails on bad data.
 */
package com.obdeno.villagebounties.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

import net.minecraft.util.GsonHelper;

public record BountyIntRange(int min, int max) {
	public BountyIntRange {
		if (min < 0 || max < min) {
			throw new IllegalArgumentException("Invalid bounty integer range: [" + min + ", " + max + "]");
		}
	}

	public int pick(Random random) {
		// The +1 lets max be picked; for [2, 5], nextInt(4) gives 0 to 3, so results span 2 to 5.
		return min == max ? min : min + random.nextInt(max - min + 1);
	}

	public static BountyIntRange parse(JsonObject root, String field) {
		JsonArray values = GsonHelper.getAsJsonArray(root, field);
		if (values.size() != 2) {
			throw new IllegalArgumentException(field + " must be a two-value range");
		}

		return new BountyIntRange(values.get(0).getAsInt(), values.get(1).getAsInt());
	}
}
