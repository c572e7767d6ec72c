// Stand-in for the game's StructureTemplate: blocks read from a structure file, turned about a pivot and placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private final List<BlockInfo> blocks = new ArrayList<>();
    private BlockPos size = BlockPos.ZERO;

    public void load(CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
        size = new BlockPos(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));
        List<BlockState> palette = new ArrayList<>();
        // Reads only the single palette list; the game also accepts several under "palettes",
        // which here leave the palette empty, so any block index throws.
        for (Tag entry : tag.getList("palette", Tag.TAG_COMPOUND)) {
            palette.add(NbtUtils.readBlockState((CompoundTag) entry));
        }
        for (Tag entry : tag.getList("blocks", Tag.TAG_COMPOUND)) {
            CompoundTag block = (CompoundTag) entry;
            ListTag pos = block.getList("pos", Tag.TAG_INT);
            blocks.add(new BlockInfo(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), palette.get(block.getInt("state")),
                    block.contains("nbt") ? block.getCompound("nbt") : null));
        }
    }

    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        return transform(pos, settings.getRotation(), settings.getRotationPivot());
    }

    public static BlockPos transform(BlockPos pos, Rotation rotation, BlockPos pivot) {
        int x = pos.getX();
        int z = pos.getZ();
        int px = pivot.getX();
        int pz = pivot.getZ();
        return switch (rotation) {
            case NONE -> pos;
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, pos.getY(), pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, pos.getY(), pz + pz - z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, pos.getY(), px + pz - x);
        };
    }

    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos startPos) {
        BlockPos far = new BlockPos(Math.max(0, size.getX() - 1), Math.max(0, size.getY() - 1), Math.max(0, size.getZ() - 1));
        return BoundingBox.fromCorners(calculateRelativePosition(settings, BlockPos.ZERO).offset(startPos),
                calculateRelativePosition(settings, far).offset(startPos));
    }

    /**
     * Sets each listed block (cells the file leaves out stay as they are) and loads block entity data.
     */
    public boolean placeInWorld(ServerLevel level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        // The pivot and random arguments go unused here, whereas the game hands them to the
        // settings' processors.
        if (blocks.isEmpty()) {
            return false;
        }
        for (BlockInfo info : blocks) {
            BlockPos pos = calculateRelativePosition(settings, info.pos()).offset(offset);
            // Sets the state as stored, whereas the game first rotates the state itself to match
            // the turned position.
            level.setBlock(pos, info.state(), flags);
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (info.nbt() != null && blockEntity != null) {
                blockEntity.loadWithComponents(info.nbt(), RegistryAccess.BUILTIN);
                blockEntity.setChanged();
            }
        }
        return true;
    }

    private record BlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }
}
