// Stand-in for the game's Level: a flat world in memory (grass at y 63, build height -64 to 320,
// chunks -8..7 on both axes loaded) with block entities, one biome and a per-column heightmap.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));
    public static final int MIN_CHUNK = -8;
    public static final int MAX_CHUNK = 7;
    private static final int SIZE = (MAX_CHUNK - MIN_CHUNK + 1) * 16;
    private static final int SURFACE_Y = 63;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final int[] heights = new int[SIZE * SIZE];
    protected final List<Entity> entities = new ArrayList<>();
    protected final RandomSource random = RandomSource.create();
    protected long gameTime;
    private Holder<Biome> biome = BuiltInRegistries.BIOME.getHolderOrThrow(Biomes.PLAINS);

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
        Arrays.fill(heights, SURFACE_Y + 1);
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        // Always the overworld here; the game returns the level's own dimension key.
        return OVERWORLD;
    }

    public abstract List<? extends Player> players();

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public int getSeaLevel() {
        return SURFACE_Y;
    }

    public boolean hasChunkAt(BlockPos pos) {
        int chunkX = pos.getX() >> 4;
        int chunkZ = pos.getZ() >> 4;
        return chunkX >= MIN_CHUNK && chunkX <= MAX_CHUNK && chunkZ >= MIN_CHUNK && chunkZ <= MAX_CHUNK;
    }

    public List<LevelChunk> loadedChunks() {
        List<LevelChunk> chunks = new ArrayList<>();
        for (int x = MIN_CHUNK; x <= MAX_CHUNK; x++) {
            for (int z = MIN_CHUNK; z <= MAX_CHUNK; z++) {
                chunks.add(new LevelChunk(this, new ChunkPos(x, z)));
            }
        }
        return chunks;
    }

    private boolean isInside(BlockPos pos) {
        return hasChunkAt(pos) && pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight();
    }

    private static BlockState generated(int y) {
        Block block = y == -64 ? Blocks.BEDROCK : y < 60 ? Blocks.STONE : y < SURFACE_Y ? Blocks.DIRT : y == SURFACE_Y ? Blocks.GRASS_BLOCK : Blocks.AIR;
        return block.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // The game gives void air outside the build height; this stub gives plain air there and
        // outside the loaded chunks.
        if (!isInside(pos)) {
            return Blocks.AIR.defaultBlockState();
        }
        BlockState state = blocks.get(pos);
        return state != null ? state : generated(pos.getY());
    }

    /**
     * Replaces the block; a block entity goes with its block and a new entity block gets a fresh one.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are never read, so no neighbour or client updates follow, and true comes back
        // even for an unchanged state, where the game returns false.
        if (!isInside(pos)) {
            return false;
        }
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        blocks.put(key, state);
        updateHeight(key, state);
        onBlockChanged(key, old, state);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity removed = blockEntities.remove(key);
            if (removed != null) {
                removed.setRemoved();
            }
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(key, state);
                if (created != null) {
                    setBlockEntity(created);
                }
            }
        }
        return true;
    }

    private void updateHeight(BlockPos pos, BlockState state) {
        int index = (pos.getX() - MIN_CHUNK * 16) * SIZE + pos.getZ() - MIN_CHUNK * 16;
        if (state.blocksMotion()) {
            heights[index] = Math.max(heights[index], pos.getY() + 1);
        } else if (pos.getY() == heights[index] - 1) {
            int y = pos.getY() - 1;
            while (y >= getMinBuildHeight() && !getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).blocksMotion()) {
                y--;
            }
            heights[index] = y + 1;
        }
    }

    /**
     * The blocks that differ from the generated terrain, as a save stores them.
     */
    public Map<BlockPos, BlockState> changedBlocks() {
        return blocks;
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        // The type is ignored: every type reads the one motion-blocking map, while the game keeps
        // a map per type, and WORLD_SURFACE counts any non-air block.
        if (!hasChunkAt(new BlockPos(x, 0, z))) {
            return getMinBuildHeight();
        }
        return heights[(x - MIN_CHUNK * 16) * SIZE + z - MIN_CHUNK * 16];
    }

    protected void onBlockChanged(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        BlockEntity previous = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (previous != null && previous != blockEntity) {
            previous.setRemoved();
        }
        blockEntityAdded(blockEntity);
    }

    protected void blockEntityAdded(BlockEntity blockEntity) {
    }

    public Collection<BlockEntity> blockEntities() {
        return blockEntities.values();
    }

    /**
     * Called by setChanged; the server marks the chunk for saving, the client does nothing.
     */
    public void blockEntityChanged(BlockPos pos) {
    }

    /**
     * Does nothing here; on a server the game sends the changed block to clients tracking its
     * chunk.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    public void setBiome(Holder<Biome> biome) {
        this.biome = biome;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }
}
