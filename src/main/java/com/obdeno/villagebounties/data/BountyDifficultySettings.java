/*
 * Reads one difficulty's bounty count and emerald reward from JSON, each as a validated two-value
 * integer range.
 */
package com.obdeno.villagebounties.data;

import com.google.gson.JsonObject;

public record BountyDifficultySettings(BountyIntRange count, BountyIntRange emeraldReward) {
	public static BountyDifficultySettings parse(JsonObject root) {
		return new BountyDifficultySettings(
			BountyIntRange.parse(root, "count"),
			BountyIntRange.parse(root, "emerald_reward")
		);
	}
}
