// Stand-in for the game's ServerLevel: the flat level on the server, with players, entities, points of
// interest, structure templates and saved data; block and block entity changes go to each player's client.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final PoiManager poiManager = new PoiManager();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private final DimensionDataStorage dataStorage;
    /**
     * Prints block changes made by game code; the host turns it off while it builds from its own input.
     */
    public boolean logBlockChanges = true;

    public ServerLevel(MinecraftServer server, Path dataFolder) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    public PoiManager getPoiManager() {
        return poiManager;
    }

    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ItemEntity item) {
            // Printing each dropped item belongs to this stub, while the game's addFreshEntity
            // prints nothing.
            System.out.printf("[drop] %s at %.2f, %.2f, %.2f%n", item.getItem(), item.getX(), item.getY(), item.getZ());
        }
        return super.addFreshEntity(entity);
    }

    @Override
    protected void onBlockChanged(BlockPos pos, BlockState oldState, BlockState newState) {
        // Only bed heads and bells become points of interest here, and the packet goes out at
        // once, while the game registers more POI types and sends changes in batches from the
        // chunk holder.
        if (isPoi(oldState)) {
            poiManager.remove(pos);
        }
        if (newState.getBlock() instanceof BedBlock && newState.getValue(BedBlock.PART) == BedPart.HEAD) {
            poiManager.add(pos, PoiTypes.HOME_HOLDER);
        } else if (newState.is(Blocks.BELL)) {
            poiManager.add(pos, PoiTypes.MEETING_HOLDER);
        }
        if (logBlockChanges) {
            System.out.println("[block] " + pos.toShortString() + " is now " + newState);
        }
        broadcast(new ClientboundBlockUpdatePacket(pos, newState));
    }

    private static boolean isPoi(BlockState state) {
        return state.getBlock() instanceof BedBlock || state.is(Blocks.BELL);
    }

    /**
     * A new block entity reaches the clients with its update tag, as the chunk data would carry it.
     */
    @Override
    protected void blockEntityAdded(BlockEntity blockEntity) {
        broadcast(ClientboundBlockEntityDataPacket.create(blockEntity));
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Sends only the block entity's update packet, at once, while the game marks the position
        // in its chunk source, which later sends the block and that packet.
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null) {
            Packet<?> packet = blockEntity.getUpdatePacket();
            if (packet != null) {
                broadcast(packet);
            }
        }
    }

    private void broadcast(Packet<?> packet) {
        for (ServerPlayer player : players) {
            if (player.connection != null) {
                player.connection.send(packet);
            }
        }
    }
}
