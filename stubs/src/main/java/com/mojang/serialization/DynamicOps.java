// Stand-in for DataFixerUpper's DynamicOps: the primitives a Codec needs to build and read one data format.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T createInt(int value);

    T createString(String value);

    T createBoolean(boolean value);

    T createList(List<T> values);

    /**
     * Keys are String here; DataFixerUpper uses T keys.
     */
    T createMap(Map<String, T> values);

    DataResult<Integer> getInt(T input);

    DataResult<String> getString(T input);

    DataResult<Boolean> getBoolean(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);
}
