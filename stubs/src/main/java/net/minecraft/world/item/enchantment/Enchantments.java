// Stand-in for the game's Enchantments: the enchantment keys, each registered with its level cap and tools.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    private static final List<String> WEAPONS = List.of("_sword", "_axe");
    private static final List<String> SWORDS = List.of("_sword");
    private static final List<String> TOOLS = List.of("_axe", "_pickaxe", "_shovel", "_hoe");
    private static final List<String> ALL = List.of("_sword", "_axe", "_pickaxe", "_shovel", "_hoe");
    public static final ResourceKey<Enchantment> SHARPNESS = register("sharpness", 5, WEAPONS);
    public static final ResourceKey<Enchantment> SMITE = register("smite", 5, WEAPONS);
    public static final ResourceKey<Enchantment> BANE_OF_ARTHROPODS = register("bane_of_arthropods", 5, WEAPONS);
    public static final ResourceKey<Enchantment> KNOCKBACK = register("knockback", 2, SWORDS);
    public static final ResourceKey<Enchantment> FIRE_ASPECT = register("fire_aspect", 2, SWORDS);
    public static final ResourceKey<Enchantment> LOOTING = register("looting", 3, SWORDS);
    public static final ResourceKey<Enchantment> EFFICIENCY = register("efficiency", 5, TOOLS);
    public static final ResourceKey<Enchantment> FORTUNE = register("fortune", 3, TOOLS);
    public static final ResourceKey<Enchantment> SILK_TOUCH = register("silk_touch", 1, TOOLS);
    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking", 3, ALL);
    public static final ResourceKey<Enchantment> MENDING = register("mending", 1, ALL);

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> register(String name, int maxLevel, List<String> itemSuffixes) {
        // The game loads enchantments from data packs into a world registry and keeps only the
        // keys in this class; this stub builds each one in code, with tools matched by id suffix.
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.ENCHANTMENT, key.location(), new Enchantment(maxLevel, itemSuffixes));
        return key;
    }
}
