// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps: builds and reads one data format (maps keyed by strings).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number value);
    T createString(String value);
    T createList(Stream<T> values);
    T createMap(Map<String, T> map);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Map<String, T>> getMap(T input);

    default T createInt(int value) { return createNumeric(value); }

    /** Copies a value of this format into another format. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        Optional<Map<String, T>> map = getMap(input).result();
        if (map.isPresent()) {
            Map<String, U> m = new LinkedHashMap<>();
            map.get().forEach((k, v) -> m.put(k, convertTo(out, v)));
            return out.createMap(m);
        }
        Optional<Stream<T>> list = getStream(input).result();
        if (list.isPresent()) return out.createList(list.get().map(v -> convertTo(out, v)));
        Optional<String> s = getStringValue(input).result();
        if (s.isPresent()) return out.createString(s.get());
        // Anything that is not a map, list, string or number, such as a boolean, becomes
        // out.empty() here; DataFixerUpper converts booleans too.
        return getNumberValue(input).result().map(out::createNumeric).orElseGet(out::empty);
    }
}
