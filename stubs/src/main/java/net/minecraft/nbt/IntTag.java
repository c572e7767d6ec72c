// Stand-in for Minecraft's IntTag: immutable NBT int value (type id 3).
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private IntTag(int value) { super(value, ""); }

    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override public byte getId() { return 3; }
}
