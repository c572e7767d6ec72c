// Stand-in for Minecraft's ByteTag: immutable NBT byte value (type id 1).
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private ByteTag(byte value) { super(value, "b"); }

    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    @Override public byte getId() { return 1; }
}
