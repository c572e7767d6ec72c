// Stand-in for DataFixerUpper's JsonOps: DynamicOps over Gson's JsonElement tree.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    public JsonElement createInt(int value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    public JsonElement createList(List<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject object = new JsonObject();
        values.forEach(object::add);
        return object;
    }

    public DataResult<Integer> getInt(JsonElement input) {
        // Only numbers pass here; DataFixerUpper's JsonOps also reads a boolean as 1 or 0.
        return read(input instanceof JsonPrimitive p && p.isNumber(), input::getAsInt, "number", input);
    }

    public DataResult<String> getString(JsonElement input) {
        return read(input instanceof JsonPrimitive p && p.isString(), input::getAsString, "string", input);
    }

    public DataResult<Boolean> getBoolean(JsonElement input) {
        return read(input instanceof JsonPrimitive p && p.isBoolean(), input::getAsBoolean, "boolean", input);
    }

    public DataResult<List<JsonElement>> getList(JsonElement input) {
        return read(input.isJsonArray(), () -> input.getAsJsonArray().asList(), "list", input);
    }

    public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
        return read(input.isJsonObject(), () -> input.getAsJsonObject().asMap(), "map", input);
    }

    private static <R> DataResult<R> read(boolean matches, Supplier<R> value, String kind, JsonElement input) {
        return matches ? DataResult.success(value.get()) : DataResult.error(() -> "Not a " + kind + ": " + input);
    }
}
