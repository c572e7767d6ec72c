/*
 * Network payload that carries a player's bounty state, with a hand-written stream codec. It
 * writes the refresh charges as an int, then a presence flag, then the active bounty's nine fields
 * in a fixed order. Decode must read in exactly the order encode writes, so adding or reordering a
 * field of ActiveBounty means changing encodeActive and decodeActive together.
 */
package com.obdeno.villagebounties.network;

import com.obdeno.villagebounties.data.ActiveBounty;
import com.obdeno.villagebounties.data.BountyDifficulty;
import com.obdeno.villagebounties.data.BountyType;
import com.obdeno.villagebounties.data.PlayerBountyState;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PlayerBountySyncPayload(PlayerBountyState state) implements CustomPacketPayload
{
    public static final Type<PlayerBountySyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("village_bounties", "player_bounty_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerBountySyncPayload> STREAM_CODEC = StreamCodec.of(PlayerBountySyncPayload::encode, PlayerBountySyncPayload::decode);

    private static void encode(RegistryFriendlyByteBuf buf, PlayerBountySyncPayload payload)
    {
        buf.writeInt(payload.state.refreshCharges());
        buf.writeBoolean(payload.state.activeBounty().isPresent());
        payload.state.activeBounty().ifPresent(active -> encodeActive(buf, active));
    }

    private static PlayerBountySyncPayload decode(RegistryFriendlyByteBuf buf)
    {
        int refreshCharges = buf.readInt();
        // The flag alone tells the reader whether nine more fields follow; when it is false,
        // nothing more is read for the payload.
        Optional<ActiveBounty> active = buf.readBoolean() ? Optional.of(decodeActive(buf)) : Optional.empty();
        return new PlayerBountySyncPayload(new PlayerBountyState(active, refreshCharges));
    }

    private static void encodeActive(RegistryFriendlyByteBuf buf, ActiveBounty active)
    {
        buf.writeResourceLocation(active.definitionId());
        // Type and difficulty are sent as their serialized-name strings and rebuilt with
        // fromSerializedName, so both sides must use the same names.
        buf.writeUtf(active.type().serializedName());
        buf.writeUtf(active.difficulty().serializedName());
        buf.writeResourceLocation(active.targetId());
        buf.writeInt(active.requiredCount());
        buf.writeInt(active.emeraldReward());
        buf.writeInt(active.progress());
        buf.writeUUID(active.sourceBoardId());
        buf.writeBoolean(active.complete());
    }

    /**
     * Java evaluates arguments left to right, so this argument order must match both
     * ActiveBounty's constructor and the write order in encodeActive.
     */
    private static ActiveBounty decodeActive(RegistryFriendlyByteBuf buf)
    {
        return new ActiveBounty(
                buf.readResourceLocation(),
                BountyType.fromSerializedName(buf.readUtf()),
                BountyDifficulty.fromSerializedName(buf.readUtf()),
                buf.readResourceLocation(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readUUID(),
                buf.readBoolean()
        );
    }

    @Override
    public Type<PlayerBountySyncPayload> type()
    {
        return TYPE;
    }
}
