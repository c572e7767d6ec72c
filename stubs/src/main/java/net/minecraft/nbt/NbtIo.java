// Stand-in for Minecraft's NbtIo: gzipped NBT file IO, delegating the binary format to adventure-nbt's BinaryTagIO.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.kyori.adventure.nbt.*;

public final class NbtIo {
    private NbtIo() { }

    /**
     * Reads with no size limit, while the game's readCompressed takes an NbtAccounter that caps
     * how many bytes a read may use.
     */
    public static CompoundTag readCompressed(InputStream in) throws IOException {
        return (CompoundTag) fromKyori(BinaryTagIO.unlimitedReader().read(in, BinaryTagIO.Compression.GZIP));
    }

    public static CompoundTag readCompressed(Path path) throws IOException {
        try (InputStream in = Files.newInputStream(path)) {
            return readCompressed(in);
        }
    }

    // Writes a named root compound with an empty name, gzipped; closes the stream like the game does.
    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        try (out) {
            BinaryTagIO.writer().write((CompoundBinaryTag) toKyori(tag), out, BinaryTagIO.Compression.GZIP);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        writeCompressed(tag, Files.newOutputStream(path));
    }

    private static Tag fromKyori(BinaryTag tag) {
        return switch (tag) {
            case ByteBinaryTag t -> ByteTag.valueOf(t.value());
            case ShortBinaryTag t -> ShortTag.valueOf(t.value());
            case IntBinaryTag t -> IntTag.valueOf(t.value());
            case LongBinaryTag t -> LongTag.valueOf(t.value());
            case FloatBinaryTag t -> FloatTag.valueOf(t.value());
            case DoubleBinaryTag t -> DoubleTag.valueOf(t.value());
            case StringBinaryTag t -> StringTag.valueOf(t.value());
            case ByteArrayBinaryTag t -> new ByteArrayTag(t.value());
            case IntArrayBinaryTag t -> new IntArrayTag(t.value());
            case LongArrayBinaryTag t -> new LongArrayTag(t.value());
            case ListBinaryTag t -> {
                ListTag list = new ListTag();
                t.forEach(e -> list.add(fromKyori(e)));
                yield list;
            }
            case CompoundBinaryTag t -> {
                CompoundTag compound = new CompoundTag();
                t.keySet().forEach(k -> compound.put(k, fromKyori(t.get(k))));
                yield compound;
            }
            default -> throw new IllegalArgumentException("Unsupported NBT tag type " + tag.type().id());
        };
    }

    private static BinaryTag toKyori(Tag tag) {
        return switch (tag) {
            case ByteTag t -> ByteBinaryTag.byteBinaryTag(t.getAsByte());
            case ShortTag t -> ShortBinaryTag.shortBinaryTag(t.getAsShort());
            case IntTag t -> IntBinaryTag.intBinaryTag(t.getAsInt());
            case LongTag t -> LongBinaryTag.longBinaryTag(t.getAsLong());
            case FloatTag t -> FloatBinaryTag.floatBinaryTag(t.getAsFloat());
            case DoubleTag t -> DoubleBinaryTag.doubleBinaryTag(t.getAsDouble());
            case StringTag t -> StringBinaryTag.stringBinaryTag(t.getAsString());
            case ByteArrayTag t -> ByteArrayBinaryTag.byteArrayBinaryTag(t.getAsByteArray());
            case IntArrayTag t -> IntArrayBinaryTag.intArrayBinaryTag(t.getAsIntArray());
            case LongArrayTag t -> LongArrayBinaryTag.longArrayBinaryTag(t.getAsLongArray());
            case ListTag t -> {
                List<BinaryTag> items = new ArrayList<>();
                t.forEach(e -> items.add(toKyori(e)));
                yield ListBinaryTag.listBinaryTag(items.isEmpty() ? BinaryTagTypes.END : items.get(0).type(), items);
            }
            case CompoundTag t -> {
                Map<String, BinaryTag> map = new LinkedHashMap<>();
                t.getAllKeys().forEach(k -> map.put(k, toKyori(t.get(k))));
                yield CompoundBinaryTag.from(map);
            }
            default -> throw new IllegalArgumentException("Unsupported NBT tag type " + tag.getId());
        };
    }
}
