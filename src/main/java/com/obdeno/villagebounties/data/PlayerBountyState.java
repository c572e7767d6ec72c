/*
 * Immutable per-player bounty state made of an optional active bounty and a count of refresh
 * charges. It has a codec in which both fields may be omitted, and copy methods that replace one
 * field and keep the other.
 */
package com.obdeno.villagebounties.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

public record PlayerBountyState(Optional<ActiveBounty> activeBounty, int refreshCharges)
{
    public static final PlayerBountyState EMPTY = new PlayerBountyState(Optional.empty(), 0);

    /**
     * A missing "refresh_charges" decodes as 0 and a missing "active_bounty" as empty, so partial
     * data decodes to the same values as EMPTY.
     */
    public static final Codec<PlayerBountyState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ActiveBounty.CODEC.optionalFieldOf("active_bounty").forGetter(PlayerBountyState::activeBounty),
            Codec.INT.optionalFieldOf("refresh_charges", 0).forGetter(PlayerBountyState::refreshCharges)
    ).apply(instance, PlayerBountyState::new));

    public PlayerBountyState withActive(Optional<ActiveBounty> activeBounty)
    {
        return new PlayerBountyState(activeBounty, refreshCharges);
    }

    public PlayerBountyState withRefreshCharges(int refreshCharges)
    {
        return new PlayerBountyState(activeBounty, refreshCharges);
    }
}
