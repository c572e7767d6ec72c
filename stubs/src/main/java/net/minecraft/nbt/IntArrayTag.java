// Stand-in for Minecraft's IntArrayTag: NBT int[] value (type id 11), SNBT form [I;...].
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] getAsIntArray() { return data; }

    @Override public byte getId() { return 11; }
    @Override public Tag copy() { return new IntArrayTag(data.clone()); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }

    @Override
    public String toString() {
        return IntStream.range(0, data.length).mapToObj(i -> data[i] + "").collect(Collectors.joining(",", "[I;", "]"));
    }
}
