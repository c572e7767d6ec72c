// Stand-in for DataFixerUpper's DataResult: either a value or a lazily built error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return isSuccess() ? Optional.ofNullable(value) : Optional.empty();
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    public R getOrThrow() {
        if (isError()) {
            throw new IllegalStateException(message());
        }
        return value;
    }

    /** The error text, or "" for a success. */
    public String message() {
        return isError() ? error.get() : "";
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> function) {
        // Errors carry no partial value here, so map passes straight through them;
        // DataFixerUpper's errors may hold one, which map transforms.
        return isError() ? error(error) : success(function.apply(value));
    }

    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> function) {
        return isError() ? error(error) : function.apply(value);
    }
}
