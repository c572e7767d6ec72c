// Stand-in for Minecraft's CompoundTag: NBT map of named tags (type id 10) with typed getters/putters.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    public CompoundTag() { }

    @Override public byte getId() { return TAG_COMPOUND; }

    /**
     * A null tag is stored as given here, while the game's put refuses it with an
     * IllegalArgumentException.
     */
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }

    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }
    public void putInt(String key, int value) { put(key, IntTag.valueOf(value)); }
    public void putLong(String key, long value) { put(key, LongTag.valueOf(value)); }
    public void putByte(String key, byte value) { put(key, ByteTag.valueOf(value)); }
    public void putIntArray(String key, int[] value) { put(key, new IntArrayTag(value)); }

    public void putUUID(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        putIntArray(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean hasUUID(String key) { return get(key) instanceof IntArrayTag t && t.getAsIntArray().length == 4; }

    public UUID getUUID(String key) {
        int[] a = ((IntArrayTag) get(key)).getAsIntArray();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }

    // Type 99 matches any numeric tag (ids 1-6), as in the game.
    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && (tag.getId() == type || type == 99 && tag instanceof NumericTag);
    }

    public String getString(String key) { return contains(key, TAG_STRING) ? get(key).getAsString() : ""; }
    public int getInt(String key) { return contains(key, 99) ? num(key).getAsInt() : 0; }
    public long getLong(String key) { return contains(key, 99) ? num(key).getAsLong() : 0L; }
    public double getDouble(String key) { return contains(key, 99) ? num(key).getAsDouble() : 0.0; }
    public byte getByte(String key) { return contains(key, 99) ? num(key).getAsByte() : 0; }
    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public int[] getIntArray(String key) {
        return contains(key, TAG_INT_ARRAY) ? ((IntArrayTag) get(key)).getAsIntArray() : new int[0];
    }

    public ListTag getList(String key, int elementType) {
        if (get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    public CompoundTag getCompound(String key) { return get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public boolean isEmpty() { return tags.isEmpty(); }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    // SNBT with sorted keys; keys outside [A-Za-z0-9._+-] are quoted.
    @Override
    public String toString() {
        return tags.keySet().stream().sorted()
            .map(k -> (k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quoteAndEscape(k)) + ":" + tags.get(k))
            .collect(Collectors.joining(",", "{", "}"));
    }

    private NumericTag num(String key) { return (NumericTag) get(key); }
}
