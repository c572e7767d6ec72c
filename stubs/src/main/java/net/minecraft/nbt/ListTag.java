// Stand-in for Minecraft's ListTag: NBT list (type id 9) whose elements all share one type id.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() { }

    @Override public byte getId() { return TAG_LIST; }
    public int getElementType() { return type; }
    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }

    @Override public Tag set(int i, Tag tag) { return list.set(i, check(tag)); }
    @Override public void add(int i, Tag tag) { list.add(i, check(tag)); }

    @Override
    public Tag remove(int i) {
        Tag old = list.remove(i);
        type = list.isEmpty() ? 0 : type;
        return old;
    }

    // Out-of-range indexes and other element types give the game's defaults.
    public CompoundTag getCompound(int i) { return at(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public int getInt(int i) { return at(i) instanceof IntTag t ? t.getAsInt() : 0; }
    public double getDouble(int i) { return at(i) instanceof DoubleTag t ? t.getAsDouble() : 0.0; }
    public String getString(int i) {
        return at(i) == null ? "" : at(i) instanceof StringTag t ? t.getAsString() : at(i).toString();
    }

    private Tag at(int i) { return i >= 0 && i < size() ? get(i) : null; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override
    public String toString() {
        return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }

    // The first element fixes the list's type; END tags and other types are refused as in the game.
    private Tag check(Tag tag) {
        if (tag.getId() != TAG_END && type == TAG_END) {
            type = tag.getId();
        }
        if (tag.getId() == TAG_END || tag.getId() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
        return tag;
    }
}
