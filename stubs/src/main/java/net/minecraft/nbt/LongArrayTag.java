// Stand-in for Minecraft's LongArrayTag: NBT long[] value (type id 12), SNBT form [L;...].
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    public long[] getAsLongArray() { return data; }

    @Override public byte getId() { return 12; }
    @Override public Tag copy() { return new LongArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() {
        return IntStream.range(0, data.length).mapToObj(i -> data[i] + "L")
            .collect(Collectors.joining(",", "[L;", "]"));
    }
}
