/*
 * One generated bounty: its id, type, difficulty, target, default count and reward, the board
 * flavors it fits, and the pool it came from, if any. CODEC and the toTag/fromTag pair use the
 * same field names. The NBT form always writes a flavors list and writes source_pool only when one
 * is present. An empty flavor set means the bounty fits every board.
 */
package com.obdeno.villagebounties.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public record BountyDefinition(
        ResourceLocation id,
        BountyType type,
        BountyDifficulty difficulty,
        ResourceLocation targetId,
        int requiredCount,
        int emeraldReward,
        Set<BoardFlavor> flavors,
        Optional<ResourceLocation> sourcePoolId
) {
    /**
     * Flavors are decoded as a list and copied into a set, so repeated entries collapse and a
     * missing field becomes an empty set. When encoding, the list follows the set's iteration
     * order, which is unspecified.
     */
    public static final Codec<BountyDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(BountyDefinition::id),
            BountyType.CODEC.fieldOf("type").forGetter(BountyDefinition::type),
            BountyDifficulty.CODEC.fieldOf("difficulty").forGetter(BountyDefinition::difficulty),
            ResourceLocation.CODEC.fieldOf("target").forGetter(BountyDefinition::targetId),
            Codec.INT.fieldOf("required_count").forGetter(BountyDefinition::requiredCount),
            Codec.INT.fieldOf("emerald_reward").forGetter(BountyDefinition::emeraldReward),
            BoardFlavor.CODEC.listOf().optionalFieldOf("flavors", List.of()).forGetter(definition -> List.copyOf(definition.flavors())),
            ResourceLocation.CODEC.optionalFieldOf("source_pool").forGetter(BountyDefinition::sourcePoolId)
    ).apply(instance, (id, type, difficulty, targetId, requiredCount, emeraldReward, flavors, sourcePoolId) ->
            new BountyDefinition(id, type, difficulty, targetId, requiredCount, emeraldReward, Set.copyOf(flavors), sourcePoolId)));

    /**
     * An empty set or one holding GENERIC matches any board flavor. Otherwise the given flavor
     * must be listed, so {GENERIC} fits every board while a set without it fits only the flavors
     * it names.
     */
    public boolean matchesFlavor(BoardFlavor flavor) {
        return flavors.isEmpty() || flavors.contains(BoardFlavor.GENERIC) || flavors.contains(flavor);
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id.toString());
        tag.putString("type", type.serializedName());
        tag.putString("difficulty", difficulty.serializedName());
        tag.putString("target", targetId.toString());
        tag.putInt("required_count", requiredCount);
        tag.putInt("emerald_reward", emeraldReward);
        sourcePoolId.ifPresent(poolId -> tag.putString("source_pool", poolId.toString()));
        // The list is written even when empty, and fromTag reads a missing list or an empty one
        // the same way, as no flavors.
        ListTag flavorTags = new ListTag();
        for (BoardFlavor flavor : flavors) {
            flavorTags.add(StringTag.valueOf(flavor.serializedName()));
        }
        tag.put("flavors", flavorTags);
        return tag;
    }

    /**
     * fromSerializedName throws IllegalArgumentException for an unknown difficulty name, so a tag
     * with a bad difficulty fails the whole read.
     */
    public static BountyDefinition fromTag(CompoundTag tag) {
        // Non-string entries are not read.
        Set<BoardFlavor> flavors = tag.getList("flavors", Tag.TAG_STRING).stream()
                .map(element -> BoardFlavor.fromSerializedName(element.getAsString()))
                .collect(Collectors.toUnmodifiableSet());
        // source_pool is read only when the key exists, matching toTag, which writes it only when
        // present.
        return new BountyDefinition(
                ResourceLocation.parse(tag.getString("id")),
                BountyType.fromSerializedName(tag.getString("type")),
                BountyDifficulty.fromSerializedName(tag.getString("difficulty")),
                ResourceLocation.parse(tag.getString("target")),
                tag.getInt("required_count"),
                tag.getInt("emerald_reward"),
                flavors,
                tag.contains("source_pool") ? Optional.of(ResourceLocation.parse(tag.getString("source_pool"))) : Optional.empty()
        );
    }
}
