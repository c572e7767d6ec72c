// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a map-shaped Codec from named fields and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function8;
import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    /** One field: how to read it off the record and how to (de)serialize it. Made by MapCodec.forGetter. */
    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O input) {
                return record.codec.encode(ops, input, new LinkedHashMap<>()).map(ops::createMap);
            }

            public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> record.codec.decode(ops, map));
            }
        };
    }

    /**
     * Decoding stops at the first failing field and reports only its message; DataFixerUpper
     * decodes every field and joins all failure messages.
     */
    private static <O> RecordCodecBuilder<O, O> combine(List<RecordCodecBuilder<O, ?>> fields,
                                                        Function<Object[], O> constructor) {
        return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> map) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> result = fields.get(i).codec.decode(ops, map);
                    if (result.isError()) {
                        return DataResult.error(result::message);
                    }
                    values[i] = result.getOrThrow();
                }
                return DataResult.success(constructor.apply(values));
            }

            public <T> DataResult<Map<String, T>> encode(DynamicOps<T> ops, O value, Map<String, T> out) {
                DataResult<Map<String, T>> result = DataResult.success(out);
                for (RecordCodecBuilder<O, ?> field : fields) {
                    RecordCodecBuilder<O, Object> f = (RecordCodecBuilder<O, Object>) field;
                    result = result.flatMap(map -> f.codec.encode(ops, f.getter.apply(value), map));
                }
                return result;
            }
        });
    }

    /**
     * Only groups of 2, 3, 8 and 9 fields exist here; DataFixerUpper's Instance.group takes 1 to
     * 16.
     */
    public static final class Instance<O> {
        private Instance() { }

        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2) {
            return (instance, f) -> combine(List.of(b1, b2), v -> f.apply((F1) v[0], (F2) v[1]));
        }

        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2,
                                                    RecordCodecBuilder<O, F3> b3) {
            return (instance, f) -> combine(List.of(b1, b2, b3), v -> f.apply((F1) v[0], (F2) v[1], (F3) v[2]));
        }

        public <F1, F2, F3, F4, F5, F6, F7, F8> P8<O, F1, F2, F3, F4, F5, F6, F7, F8> group(
                RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3,
                RecordCodecBuilder<O, F4> b4, RecordCodecBuilder<O, F5> b5, RecordCodecBuilder<O, F6> b6,
                RecordCodecBuilder<O, F7> b7, RecordCodecBuilder<O, F8> b8) {
            return (instance, f) -> combine(List.of(b1, b2, b3, b4, b5, b6, b7, b8), v -> f.apply((F1) v[0],
                    (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7]));
        }

        public <F1, F2, F3, F4, F5, F6, F7, F8, F9> P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9> group(
                RecordCodecBuilder<O, F1> b1, RecordCodecBuilder<O, F2> b2, RecordCodecBuilder<O, F3> b3,
                RecordCodecBuilder<O, F4> b4, RecordCodecBuilder<O, F5> b5, RecordCodecBuilder<O, F6> b6,
                RecordCodecBuilder<O, F7> b7, RecordCodecBuilder<O, F8> b8, RecordCodecBuilder<O, F9> b9) {
            return (instance, f) -> combine(List.of(b1, b2, b3, b4, b5, b6, b7, b8, b9), v -> f.apply((F1) v[0],
                    (F2) v[1], (F3) v[2], (F4) v[3], (F5) v[4], (F6) v[5], (F7) v[6], (F8) v[7], (F9) v[8]));
        }
    }

    public interface P2<O, F1, F2> {
        RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> function);
    }

    public interface P3<O, F1, F2, F3> {
        RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> function);
    }

    public interface P8<O, F1, F2, F3, F4, F5, F6, F7, F8> {
        RecordCodecBuilder<O, O> apply(Instance<O> instance, Function8<F1, F2, F3, F4, F5, F6, F7, F8, O> function);
    }

    public interface P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9> {
        RecordCodecBuilder<O, O> apply(Instance<O> instance, Function9<F1, F2, F3, F4, F5, F6, F7, F8, F9, O> function);
    }
}
