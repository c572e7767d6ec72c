// Stand-in for the game's GsonHelper: typed member reads on gson objects with the game's error messages.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    private static JsonElement member(JsonObject json, String name, String expected) {
        if (!json.has(name)) {
            throw new JsonSyntaxException("Missing " + name + ", expected to find a " + expected);
        }
        return json.get(name);
    }

    public static JsonObject convertToJsonObject(JsonElement json, String name) {
        if (json.isJsonObject()) {
            return json.getAsJsonObject();
        }
        // These messages print the element itself, where the game's GsonHelper names only its
        // kind.
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + json);
    }

    public static JsonObject getAsJsonObject(JsonObject json, String name) {
        return convertToJsonObject(member(json, name, "JsonObject"), name);
    }

    public static JsonArray getAsJsonArray(JsonObject json, String name) {
        JsonElement element = member(json, name, "JsonArray");
        if (element.isJsonArray()) {
            return element.getAsJsonArray();
        }
        throw new JsonSyntaxException("Expected " + name + " to be a JsonArray, was " + element);
    }

    public static String getAsString(JsonObject json, String name) {
        JsonElement element = member(json, name, "string");
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        throw new JsonSyntaxException("Expected " + name + " to be a string, was " + element);
    }

    public static int getAsInt(JsonObject json, String name, int fallback) {
        if (!json.has(name)) {
            return fallback;
        }
        JsonElement element = json.get(name);
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            return element.getAsInt();
        }
        throw new JsonSyntaxException("Expected " + name + " to be an int, was " + element);
    }
}
