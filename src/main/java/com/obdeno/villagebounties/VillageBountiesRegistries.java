/*
 * Declares every game object the mod adds under the "village_bounties" namespace: the bounty board
 * block and its item, its block entity type and menu type, and a per-player attachment that holds
 * bounty state. Each deferred register only fills in its entries once register(modBus) hooks it to
 * the mod event bus, which must happen during mod construction. The same call adds a listener that
 * puts the board item into the functional blocks creative tab.
 */
package com.obdeno.villagebounties;

import com.obdeno.villagebounties.block.BountyBoardBlock;
import com.obdeno.villagebounties.block.entity.BountyBoardBlockEntity;
import com.obdeno.villagebounties.data.PlayerBountyState;
import com.obdeno.villagebounties.menu.BountyBoardMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Static holder; the private constructor keeps it from being instantiated.
 */
public final class VillageBountiesRegistries {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("village_bounties");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("village_bounties");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "village_bounties");
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "village_bounties");
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "village_bounties");

    public static final DeferredBlock<Block> BOUNTY_BOARD = BLOCKS.register(
            "bounty_board",
            () -> new BountyBoardBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.5F)
                    .sound(SoundType.WOOD))
    );

    public static final DeferredItem<BlockItem> BOUNTY_BOARD_ITEM = ITEMS.registerSimpleBlockItem(
            "bounty_board",
            BOUNTY_BOARD,
            new Item.Properties()
    );

    /**
     * BOUNTY_BOARD.get() is read inside the supplier, so the block is looked up only when block
     * entity types are being registered. Calling it any earlier would fail, because the block has
     * no value yet.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BountyBoardBlockEntity>> BOUNTY_BOARD_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("bounty_board", () -> BlockEntityType.Builder.of(
                    BountyBoardBlockEntity::new,
                    BOUNTY_BOARD.get()
            ).build(null));

    public static final DeferredHolder<MenuType<?>, MenuType<BountyBoardMenu>> BOUNTY_BOARD_MENU =
            MENU_TYPES.register("bounty_board", () -> IMenuTypeExtension.create(BountyBoardMenu::new));

    /**
     * New players start from PlayerBountyState.EMPTY. CODEC saves the state with the player, and
     * copyOnDeath carries the active bounty and refresh charges over to the respawned player.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerBountyState>> PLAYER_BOUNTY_STATE =
            ATTACHMENTS.register("player_bounty_state", () -> AttachmentType.builder(() -> PlayerBountyState.EMPTY)
                    .serialize(PlayerBountyState.CODEC)
                    .copyOnDeath()
                    .build());

    private VillageBountiesRegistries() {
    }

    /**
     * All five registers must be attached here. A register left out would leave its holders
     * unbound, and any get() on them would fail.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITY_TYPES.register(modBus);
        MENU_TYPES.register(modBus);
        ATTACHMENTS.register(modBus);
        modBus.addListener(VillageBountiesRegistries::buildCreativeTabContents);
    }

    private static void buildCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // Other tabs are left untouched, so the board appears only under functional blocks.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(BOUNTY_BOARD_ITEM);
        }
    }
}
