// Stand-in for the host: how a serialized form (e.g. tags) creates and reads primitives, lists and maps.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createBoolean(boolean value);

    T createList(Stream<T> elements);

    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Map<String, T>> getMapValues(T input);

    <U> U convertTo(DynamicOps<U> outOps, T input);

    default T createInt(int value) {
        return createNumeric(value);
    }
}
