/*
 * Turns one JSON object into an immutable pool record. It reads an optional "flavors" string array
 * as BoardFlavor values, a required "templates" array with each entry parsed by
 * BountyTemplate.parse, and an optional weight.
 */
package com.obdeno.villagebounties.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

public record BountyPool(ResourceLocation id, Set<BoardFlavor> flavors, int weight, List<BountyTemplate> templates)
{
    public static BountyPool parse(ResourceLocation id, JsonObject json)
    {
        List<BoardFlavor> flavors = new ArrayList<>();
        // A missing "flavors" key leaves the set empty, and Set.copyOf keeps only one copy of any
        // flavor that is listed twice.
        if (json.has("flavors"))
        {
            for (JsonElement flavor : GsonHelper.getAsJsonArray(json, "flavors"))
            {
                flavors.add(BoardFlavor.fromSerializedName(flavor.getAsString()));
            }
        }

        List<BountyTemplate> templates = new ArrayList<>();
        for (JsonElement template : GsonHelper.getAsJsonArray(json, "templates"))
        {
            templates.add(BountyTemplate.parse(GsonHelper.convertToJsonObject(template, "bounty template")));
        }

        // Weight defaults to 1 and is clamped upward, so 0 or -5 both become 1; the copies make
        // the record's collections unmodifiable.
        return new BountyPool(id, Set.copyOf(flavors), Math.max(1, GsonHelper.getAsInt(json, "weight", 1)), List.copyOf(templates));
    }
}
