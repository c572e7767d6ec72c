// Stand-in for the game's Items: the vanilla items that the mod, its bounty pools and the example name.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item PAPER = register("paper", new Item.Properties());
    public static final Item CHEST = register("chest", new Item.Properties());
    /**
     * Tools get only a stack size of 1 here; the game's tools also carry durability, attack and
     * mining values, none of which this stub models.
     */
    public static final Item IRON_SWORD = register("iron_sword", new Item.Properties().stacksTo(1));
    public static final Item IRON_AXE = register("iron_axe", new Item.Properties().stacksTo(1));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().stacksTo(1));
    public static final Item IRON_SHOVEL = register("iron_shovel", new Item.Properties().stacksTo(1));
    public static final Item GOLDEN_SWORD = register("golden_sword", new Item.Properties().stacksTo(1));
    public static final Item GOLDEN_AXE = register("golden_axe", new Item.Properties().stacksTo(1));
    public static final Item GOLDEN_PICKAXE = register("golden_pickaxe", new Item.Properties().stacksTo(1));
    public static final Item GOLDEN_SHOVEL = register("golden_shovel", new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_AXE = register("diamond_axe", new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_SHOVEL = register("diamond_shovel", new Item.Properties().stacksTo(1));
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
    public static final Item COAL = register("coal", new Item.Properties());
    public static final Item WHEAT = register("wheat", new Item.Properties());
    /**
     * Food items such as bread and apple carry no food properties in this stub, unlike the game.
     */
    public static final Item BREAD = register("bread", new Item.Properties());
    public static final Item POTATO = register("potato", new Item.Properties());
    public static final Item BAKED_POTATO = register("baked_potato", new Item.Properties());
    public static final Item CARROT = register("carrot", new Item.Properties());
    public static final Item BEEF = register("beef", new Item.Properties());
    public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties());
    public static final Item LEATHER = register("leather", new Item.Properties());
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties());
    public static final Item BONE = register("bone", new Item.Properties());
    public static final Item STRING = register("string", new Item.Properties());
    public static final Item GUNPOWDER = register("gunpowder", new Item.Properties());
    public static final Item SPIDER_EYE = register("spider_eye", new Item.Properties());
    public static final Item ARROW = register("arrow", new Item.Properties());
    public static final Item FEATHER = register("feather", new Item.Properties());
    public static final Item EGG = register("egg", new Item.Properties().stacksTo(16));
    public static final Item APPLE = register("apple", new Item.Properties());
    public static final Item SUGAR_CANE = register("sugar_cane", new Item.Properties());
    public static final Item PUMPKIN = register("pumpkin", new Item.Properties());
    public static final Item MELON_SLICE = register("melon_slice", new Item.Properties());
    public static final Item SWEET_BERRIES = register("sweet_berries", new Item.Properties());
    public static final Item CLAY_BALL = register("clay_ball", new Item.Properties());
    public static final Item COBBLESTONE = register("cobblestone", new Item.Properties());
    public static final Item SAND = register("sand", new Item.Properties());
    public static final Item GLASS = register("glass", new Item.Properties());
    public static final Item OAK_PLANKS = register("oak_planks", new Item.Properties());
    public static final Item OAK_LOG = register("oak_log", new Item.Properties());
    public static final Item WHITE_WOOL = register("white_wool", new Item.Properties());
    public static final Item ENDER_PEARL = register("ender_pearl", new Item.Properties().stacksTo(16));
    public static final Item SLIME_BALL = register("slime_ball", new Item.Properties());
    public static final Item COD = register("cod", new Item.Properties());
    public static final Item SALMON = register("salmon", new Item.Properties());
    public static final Item COOKED_COD = register("cooked_cod", new Item.Properties());
    public static final Item RABBIT_FOOT = register("rabbit_foot", new Item.Properties());
    public static final Item HONEYCOMB = register("honeycomb", new Item.Properties());
    public static final Item ICE = register("ice", new Item.Properties());
    public static final Item SNOWBALL = register("snowball", new Item.Properties().stacksTo(16));
    public static final Item BOOK = register("book", new Item.Properties());

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(properties));
    }
}
