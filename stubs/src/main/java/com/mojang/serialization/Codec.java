// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: encodes a value into a format and parses it back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer v) { return DataResult.success(ops.createInt(v)); }
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::intValue); }
    };
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String v) { return DataResult.success(ops.createString(v)); }
        public <T> DataResult<String> parse(DynamicOps<T> ops, T in) { return ops.getStringValue(in); }
    };

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> list) {
                List<T> out = new ArrayList<>();
                for (A a : list) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (!r.isSuccess()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T in) {
                // Elements that fail to parse are dropped here and the list still succeeds, while
                // DataFixerUpper's list codec gives an error for the list (with the good elements
                // only as a partial result).
                return ops.getStream(in).map(s -> s.map(t -> self.parse(ops, t).result()).flatMap(java.util.Optional::stream).toList());
            }
        };
    }

    /** This codec as the field name of a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Map<String, T>> encode(A v, DynamicOps<T> ops, Map<String, T> into) {
                return self.encodeStart(ops, v).map(t -> { into.put(name, t); return into; });
            }
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) {
                return in.containsKey(name) ? self.parse(ops, in.get(name)) : DataResult.error(() -> "No key " + name);
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S v) { return self.encodeStart(ops, from.apply(v)); }
            public <T> DataResult<S> parse(DynamicOps<T> ops, T in) { return self.parse(ops, in).map(to); }
        };
    }
}
