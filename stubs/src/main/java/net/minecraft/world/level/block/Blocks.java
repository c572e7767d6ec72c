// Stand-in for the game's Blocks: the vanilla blocks that the mod, its template and the example name.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = solid("stone");
    public static final Block BEDROCK = solid("bedrock");
    public static final Block GRASS_BLOCK = solid("grass_block");
    public static final Block DIRT = solid("dirt");
    public static final Block COARSE_DIRT = solid("coarse_dirt");
    public static final Block PODZOL = solid("podzol");
    public static final Block ROOTED_DIRT = solid("rooted_dirt");
    public static final Block DIRT_PATH = register("dirt_path", new Block(Properties.of().notSolid()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().replaceable()));
    /**
     * Water has no LEVEL property or fluid here, unlike the game.
     */
    public static final Block WATER = register("water", new Block(Properties.of().liquid()));
    public static final Block COBBLESTONE = solid("cobblestone");
    public static final Block MOSSY_COBBLESTONE = solid("mossy_cobblestone");
    public static final Block STONE_BRICKS = solid("stone_bricks");
    public static final Block BRICKS = solid("bricks");
    public static final Block SAND = solid("sand");
    public static final Block RED_SAND = solid("red_sand");
    public static final Block SANDSTONE = solid("sandstone");
    public static final Block SMOOTH_SANDSTONE = solid("smooth_sandstone");
    public static final Block CUT_SANDSTONE = solid("cut_sandstone");
    public static final Block SANDSTONE_SLAB = register("sandstone_slab", new Block(Properties.of().notSolid()));
    public static final Block RED_SANDSTONE = solid("red_sandstone");
    public static final Block SMOOTH_RED_SANDSTONE = solid("smooth_red_sandstone");
    public static final Block CUT_RED_SANDSTONE = solid("cut_red_sandstone");
    public static final Block TERRACOTTA = solid("terracotta");
    public static final Block WHITE_TERRACOTTA = solid("white_terracotta");
    public static final Block ORANGE_TERRACOTTA = solid("orange_terracotta");
    public static final Block MAGENTA_TERRACOTTA = solid("magenta_terracotta");
    public static final Block LIGHT_BLUE_TERRACOTTA = solid("light_blue_terracotta");
    public static final Block YELLOW_TERRACOTTA = solid("yellow_terracotta");
    public static final Block LIME_TERRACOTTA = solid("lime_terracotta");
    public static final Block PINK_TERRACOTTA = solid("pink_terracotta");
    public static final Block GRAY_TERRACOTTA = solid("gray_terracotta");
    public static final Block LIGHT_GRAY_TERRACOTTA = solid("light_gray_terracotta");
    public static final Block CYAN_TERRACOTTA = solid("cyan_terracotta");
    public static final Block PURPLE_TERRACOTTA = solid("purple_terracotta");
    public static final Block BLUE_TERRACOTTA = solid("blue_terracotta");
    public static final Block BROWN_TERRACOTTA = solid("brown_terracotta");
    public static final Block GREEN_TERRACOTTA = solid("green_terracotta");
    public static final Block RED_TERRACOTTA = solid("red_terracotta");
    public static final Block GRAVEL = solid("gravel");
    public static final Block SNOW = register("snow", new Block(Properties.of().replaceable()));
    public static final Block SNOW_BLOCK = solid("snow_block");
    public static final Block OAK_PLANKS = solid("oak_planks").tagged(BlockTags.PLANKS);
    public static final Block SPRUCE_PLANKS = solid("spruce_planks").tagged(BlockTags.PLANKS);
    public static final Block OAK_LOG = solid("oak_log").tagged(BlockTags.LOGS);
    public static final Block SPRUCE_LOG = solid("spruce_log").tagged(BlockTags.LOGS);
    /**
     * The door, logs, wheat and grass block carry no state properties here, unlike the game's
     * hinge, axis, age and snowy.
     */
    public static final Block OAK_DOOR = register("oak_door", new Block(Properties.of().notSolid())).tagged(BlockTags.DOORS);
    public static final Block WHEAT = register("wheat", new Block(Properties.of().notSolid())).tagged(BlockTags.CROPS);
    public static final Block WHITE_BED = bed("white_bed");
    public static final Block RED_BED = bed("red_bed");
    public static final Block BLUE_BED = bed("blue_bed");
    public static final Block YELLOW_BED = bed("yellow_bed");
    public static final Block BELL = register("bell", new Block(Properties.of().notSolid()));
    /**
     * Chest, bell and barrel are plain blocks here, so Level.setBlock makes no block entity for
     * them; in the game each is an entity block.
     */
    public static final Block CHEST = register("chest", new Block(Properties.of().notSolid()));
    public static final Block BARREL = solid("barrel");
    public static final Block JIGSAW = register("jigsaw", new JigsawBlock(Properties.of()));

    private Blocks() {
    }

    private static Block solid(String name) {
        return register(name, new Block(Properties.of()));
    }

    /**
     * Beds carry only PART here; the game's beds also have FACING and OCCUPIED.
     */
    private static Block bed(String name) {
        return register(name, new BedBlock(Properties.of().notSolid())).tagged(BlockTags.BEDS);
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
