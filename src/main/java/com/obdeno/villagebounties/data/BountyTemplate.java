/*
 * Parses a bounty template from JSON with a required "id", "type", "targets" array of resource
 * location strings and "difficulties" object. Each difficulty is looked up by its serialized name,
 * and the settings are parsed by BountyDifficultySettings.parse. A difficulty that is absent from
 * the JSON has no entry in the resulting map.
 */
package com.obdeno.villagebounties.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

public record BountyTemplate(
        String id,
        BountyType type,
        List<ResourceLocation> targets,
        Map<BountyDifficulty, BountyDifficultySettings> difficulties
)
{
    public static BountyTemplate parse(JsonObject json)
    {
        List<ResourceLocation> targets = new ArrayList<>();
        for (JsonElement target : GsonHelper.getAsJsonArray(json, "targets"))
        {
            targets.add(ResourceLocation.parse(target.getAsString()));
        }

        Map<BountyDifficulty, BountyDifficultySettings> difficulties = new EnumMap<>(BountyDifficulty.class);
        JsonObject difficultyJson = GsonHelper.getAsJsonObject(json, "difficulties");
        // Loops over the enum rather than the JSON keys, so a key that names no difficulty is
        // silently ignored; a key that is present but not an object throws.
        for (BountyDifficulty difficulty : BountyDifficulty.values())
        {
            if (difficultyJson.has(difficulty.serializedName()))
            {
                difficulties.put(difficulty, BountyDifficultySettings.parse(GsonHelper.getAsJsonObject(difficultyJson, difficulty.serializedName())));
            }
        }

        return new BountyTemplate(
                GsonHelper.getAsString(json, "id"),
                BountyType.fromSerializedName(GsonHelper.getAsString(json, "type")),
                List.copyOf(targets),
                Map.copyOf(difficulties)
        );
    }
}
