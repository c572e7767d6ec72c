// Stand-in for Minecraft's ByteArrayTag: NBT byte[] value (type id 7), SNBT form [B;...].
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    public byte[] getAsByteArray() { return data; }

    @Override public byte getId() { return 7; }
    @Override public Tag copy() { return new ByteArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() {
        return IntStream.range(0, data.length).mapToObj(i -> data[i] + "B")
            .collect(Collectors.joining(",", "[B;", "]"));
    }
}
