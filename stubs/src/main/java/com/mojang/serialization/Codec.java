// Stand-in for DataFixerUpper's Codec: encodes values to, and parses them from, any DynamicOps format.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
    Codec<Integer> INT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createInt(input));
        }

        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getInt(input);
        }
    };
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getString(input);
        }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }

        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBoolean(input);
        }
    };

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        // Because xmap goes through comapFlatMap here, an exception from to also becomes an error
        // result; in DataFixerUpper such an exception propagates from both methods.
        return this.<S>comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    /** An exception thrown by to while parsing becomes an error result. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return Codec.this.encodeStart(ops, from.apply(input));
            }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return Codec.this.parse(ops, input).flatMap(a -> {
                    try {
                        return to.apply(a).map(s -> s);
                    } catch (RuntimeException e) {
                        return DataResult.error(e::getMessage);
                    }
                });
            }
        };
    }

    default Codec<List<A>> listOf() {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                return all(input, element -> Codec.this.encodeStart(ops, element)).map(ops::createList);
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(elements -> all(elements, element -> Codec.this.parse(ops, element)));
            }
        };
    }

    private static <X, Y> DataResult<List<Y>> all(List<X> inputs, Function<X, DataResult<Y>> function) {
        List<Y> out = new ArrayList<>();
        for (X input : inputs) {
            DataResult<Y> result = function.apply(input);
            // The first failing element ends the list with a bare error. When parsing,
            // DataFixerUpper's list codec goes on, joining the messages and keeping the elements
            // that did parse as a partial result.
            if (result.isError()) {
                return DataResult.error(result::message);
            }
            out.add(result.getOrThrow());
        }
        return DataResult.success(List.copyOf(out));
    }

    default MapCodec<A> fieldOf(String name) {
        return field(name, () -> DataResult.error(() -> "No key " + name), Function.identity(), Optional::of);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return field(name, () -> DataResult.success(Optional.empty()), Optional::of, Function.identity());
    }

    /** The field is left out when the value equals defaultValue. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, () -> DataResult.success(defaultValue), Function.identity(),
                value -> Objects.equals(value, defaultValue) ? Optional.empty() : Optional.of(value));
    }

    private <S> MapCodec<S> field(String name, Supplier<DataResult<S>> missing, Function<A, S> wrap,
                                  Function<S, Optional<A>> unwrap) {
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> map) {
                return map.containsKey(name) ? Codec.this.parse(ops, map.get(name)).map(wrap) : missing.get();
            }

            public <T> DataResult<Map<String, T>> encode(DynamicOps<T> ops, S value, Map<String, T> out) {
                Optional<A> present = unwrap.apply(value);
                if (present.isEmpty()) {
                    return DataResult.success(out);
                }
                return Codec.this.encodeStart(ops, present.get()).map(encoded -> {
                    out.put(name, encoded);
                    return out;
                });
            }
        };
    }
}
