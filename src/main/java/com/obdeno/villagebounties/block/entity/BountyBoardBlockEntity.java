/*
 * Keeps the bounty offers for one placed board, rolls them on the server and mirrors them to
 * clients. ensureInitialized picks a flavor from the biome path at the board's position and rolls
 * offers only when none are stored. refresh rolls again with the next roll index. Each roll passes
 * the flavor, board id and roll index to BoardRoller, stores both the ids and the full
 * definitions, marks the entity for saving, and pushes a block update. The same NBT layout is used
 * for disk saves and for the client update tag, so loadAdditional serves both paths.
 */
package com.obdeno.villagebounties.block.entity;

import com.obdeno.villagebounties.BiomeStyleDetector;
import com.obdeno.villagebounties.BountyText;
import com.obdeno.villagebounties.VillageBountiesRegistries;
import com.obdeno.villagebounties.data.BoardFlavor;
import com.obdeno.villagebounties.data.BoardRoller;
import com.obdeno.villagebounties.data.BountyDefinition;
import com.obdeno.villagebounties.menu.BountyBoardMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BountyBoardBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Starts random but is replaced by the stored "board_id" on load, so a saved board keeps the
     * same id that it feeds to every roll.
     */
    private UUID boardId = UUID.randomUUID();
    private BoardFlavor flavor = BoardFlavor.GENERIC;
    /**
     * Starts at 0 and is only raised by refresh; a tag without "roll_index" loads as 0 because
     * getInt returns 0 for missing keys.
     */
    private int rollIndex;
    /**
     * Rewritten together with syncedOffers in rollOffers; both are saved under separate keys.
     */
    private List<ResourceLocation> offeringIds = new ArrayList<>();
    private List<BountyDefinition> syncedOffers = new ArrayList<>();

    public BountyBoardBlockEntity(BlockPos pos, BlockState blockState) {
        super(VillageBountiesRegistries.BOUNTY_BOARD_BLOCK_ENTITY.get(), pos, blockState);
    }

    public UUID boardId() {
        return boardId;
    }

    public BoardFlavor flavor() {
        return flavor;
    }

    /**
     * Returns an unmodifiable copy, so callers cannot change the board's offers.
     */
    public List<BountyDefinition> offers() {
        return List.copyOf(syncedOffers);
    }

    /**
     * On the client this does nothing. A board that loaded non-empty offers keeps them, and the
     * flavor is only re-resolved here, never in refresh.
     */
    public void ensureInitialized() {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        if (offeringIds.isEmpty() || syncedOffers.isEmpty()) {
            flavor = resolveFlavor(serverLevel);
            rollOffers(serverLevel);
        }
    }

    public void refresh() {
        if (level instanceof ServerLevel serverLevel) {
            // Raised before rolling so the roller gets new input, for example index 0 becomes 1 on
            // the first refresh.
            rollIndex++;
            rollOffers(serverLevel);
        }
    }

    private void rollOffers(ServerLevel serverLevel) {
        List<BountyDefinition> rolled = BoardRoller.roll(flavor, boardId, rollIndex);
        offeringIds = rolled.stream().map(BountyDefinition::id).toList();
        syncedOffers = List.copyOf(rolled);
        // setChanged flags the chunk for saving before syncToClient sends the new data out.
        setChanged();
        syncToClient(serverLevel);
    }

    private void syncToClient(ServerLevel serverLevel) {
        BlockState state = getBlockState();
        // Old and new state are the same block state, so the block is unchanged and only the
        // entity data goes out to clients.
        serverLevel.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_ALL);
    }

    @Override
    public Component getDisplayName() {
        return BountyText.boardTitle();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new BountyBoardMenu(containerId, inventory, worldPosition);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // These keys must match the ones read in loadAdditional, which also reads the client
        // update tag.
        tag.putUUID("board_id", boardId);
        tag.putString("flavor", flavor.serializedName());
        tag.putInt("roll_index", rollIndex);

        ListTag offeringTag = new ListTag();
        for (ResourceLocation id : offeringIds) {
            offeringTag.add(StringTag.valueOf(id.toString()));
        }
        tag.put("offering_ids", offeringTag);
        tag.put("synced_offers", serializeOffers());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.hasUUID("board_id")) {
            boardId = tag.getUUID("board_id");
        }
        // A missing "flavor" key falls back to GENERIC.
        flavor = tag.contains("flavor") ? BoardFlavor.fromSerializedName(tag.getString("flavor")) : BoardFlavor.GENERIC;
        rollIndex = tag.getInt("roll_index");

        offeringIds = new ArrayList<>();
        // Entries of any other type than the one asked for are skipped by getList.
        for (Tag idTag : tag.getList("offering_ids", Tag.TAG_STRING)) {
            offeringIds.add(ResourceLocation.parse(idTag.getAsString()));
        }
        // Asking for TAG_COMPOUND yields only compound entries, which the cast in
        // deserializeOffers depends on.
        syncedOffers = deserializeOffers(tag.getList("synced_offers", Tag.TAG_COMPOUND));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // The update tag carries the full saved data, including synced_offers, so offers() returns
        // the full list on the client too.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider registries) {
        super.onDataPacket(connection, pkt, registries);
        if (pkt.getTag() != null) {
            // Applies the received fields to the client copy; a packet without a tag leaves the
            // entity as it was.
            loadAdditional(pkt.getTag(), registries);
        }
    }

    private ListTag serializeOffers() {
        ListTag list = new ListTag();
        for (BountyDefinition offer : syncedOffers) {
            list.add(offer.toTag());
        }
        return list;
    }

    private static List<BountyDefinition> deserializeOffers(ListTag list) {
        List<BountyDefinition> offers = new ArrayList<>();
        for (Tag entry : list) {
            offers.add(BountyDefinition.fromTag((CompoundTag) entry));
        }
        return offers;
    }

    private BoardFlavor resolveFlavor(ServerLevel serverLevel) {
        Holder<Biome> biomeHolder = serverLevel.getBiome(worldPosition);
        // getKey can return null for an unregistered biome; that case passes an empty path to the
        // detector.
        ResourceLocation biomeId = serverLevel.registryAccess().registryOrThrow(Registries.BIOME).getKey(biomeHolder.value());
        String path = biomeId == null ? "" : biomeId.getPath();
        return BiomeStyleDetector.boardFlavor(path);
    }
}
