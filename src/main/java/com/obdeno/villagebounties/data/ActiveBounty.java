/*
 * An accepted bounty, held as an immutable record: the definition's type, target, count and reward
 * copied at accept time, the current progress, the UUID of the board it came from, and a
 * completion flag. CODEC stores the UUID as its string form and reads a missing "complete" field
 * as false. withProgress is the way to advance the bounty, since it keeps complete in step with
 * progress.
 */
package com.obdeno.villagebounties.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public record ActiveBounty(
        ResourceLocation definitionId,
        BountyType type,
        BountyDifficulty difficulty,
        ResourceLocation targetId,
        int requiredCount,
        int emeraldReward,
        int progress,
        UUID sourceBoardId,
        boolean complete
) {
    public static final Codec<ActiveBounty> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("definition_id").forGetter(ActiveBounty::definitionId),
            BountyType.CODEC.fieldOf("type").forGetter(ActiveBounty::type),
            BountyDifficulty.CODEC.fieldOf("difficulty").forGetter(ActiveBounty::difficulty),
            ResourceLocation.CODEC.fieldOf("target").forGetter(ActiveBounty::targetId),
            Codec.INT.fieldOf("required_count").forGetter(ActiveBounty::requiredCount),
            Codec.INT.fieldOf("emerald_reward").forGetter(ActiveBounty::emeraldReward),
            Codec.INT.fieldOf("progress").forGetter(ActiveBounty::progress),
            Codec.STRING.xmap(UUID::fromString, UUID::toString).fieldOf("source_board_id").forGetter(ActiveBounty::sourceBoardId),
            Codec.BOOL.optionalFieldOf("complete", false).forGetter(ActiveBounty::complete)
    ).apply(instance, ActiveBounty::new));

    /**
     * complete is recomputed from the new progress rather than copied. With requiredCount 10,
     * progress 9 gives false and 10 or 12 gives true. Progress is not clamped, and lowering
     * progress clears complete again.
     */
    public ActiveBounty withProgress(int progress) {
        return new ActiveBounty(
                definitionId,
                type,
                difficulty,
                targetId,
                requiredCount,
                emeraldReward,
                progress,
                sourceBoardId,
                progress >= requiredCount
        );
    }
}
