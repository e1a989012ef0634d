// Stand-in for DataFixerUpper's com.mojang.serialization.JsonOps: Gson's JSON tree as a data format.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override public JsonElement empty() { return JsonNull.INSTANCE; }
    @Override public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }
    @Override public JsonElement createString(String value) { return new JsonPrimitive(value); }

    @Override
    public JsonElement createList(Stream<JsonElement> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    @Override
    public JsonElement createMap(Map<String, JsonElement> map) {
        JsonObject o = new JsonObject();
        map.forEach(o::add);
        return o;
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement in) {
        // A boolean gives an error here, where DataFixerUpper's JsonOps reads true and false as
        // the numbers 1 and 0.
        return in.isJsonPrimitive() && in.getAsJsonPrimitive().isNumber() ? DataResult.success(in.getAsNumber()) : DataResult.error(() -> "Not a number: " + in);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement in) {
        return in.isJsonPrimitive() && in.getAsJsonPrimitive().isString() ? DataResult.success(in.getAsString()) : DataResult.error(() -> "Not a string: " + in);
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement in) {
        return in.isJsonArray() ? DataResult.success(in.getAsJsonArray().asList().stream()) : DataResult.error(() -> "Not a list: " + in);
    }

    @Override
    public DataResult<Map<String, JsonElement>> getMap(JsonElement in) {
        if (!in.isJsonObject()) return DataResult.error(() -> "Not a map: " + in);
        Map<String, JsonElement> m = new LinkedHashMap<>();
        in.getAsJsonObject().entrySet().forEach(e -> m.put(e.getKey(), e.getValue()));
        return DataResult.success(m);
    }
}
