// Stand-in for Minecraft's FloatTag: immutable NBT float value (type id 5).
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private FloatTag(float value) { super(value, "f"); }

    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    @Override public byte getId() { return 5; }
}
