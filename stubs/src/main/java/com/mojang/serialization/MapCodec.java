// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec: a codec for some fields of a map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    /** Adds this codec's fields for value to the map. */
    public abstract <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> into);
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(S v, DynamicOps<T> ops, Map<String, T> into) { return self.encode(from.apply(v), ops, into); }
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> in) { return self.decode(ops, in).map(to); }
        };
    }

    /** The codec of a whole map holding these fields. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A v) { return self.encode(v, ops, new LinkedHashMap<>()).map(ops::createMap); }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T in) { return ops.getMap(in).flatMap(m -> self.decode(ops, m)); }
        };
    }

    /** No fields: decoding makes a new value. */
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(A v, DynamicOps<T> ops, Map<String, T> into) { return DataResult.success(into); }
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) { return DataResult.success(value.get()); }
        };
    }
}
