// Stand-in for the game's BuiltInRegistries; also holds the biome and enchantment registries that the game loads from data.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    /**
     * A plain mutable map stands in for the game's registry of registries.
     */
    public static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new HashMap<>();
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU);
    public static final Registry<Enchantment> ENCHANTMENT = create(Registries.ENCHANTMENT);
    public static final Registry<Biome> BIOME = create(Registries.BIOME);

    static {
        // Vanilla entries are made by their holder classes; loading them here fills the registries on first use.
        for (String name : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.enchantment.Enchantments",
                "net.minecraft.world.level.biome.Biomes")) {
            try {
                // Any first touch of a registry here also creates every listed vanilla entry; the
                // game runs registration through a separate bootstrap step.
                Class.forName(name);
            } catch (ClassNotFoundException exception) {
                throw new IllegalStateException(exception);
            }
        }
    }

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        Registry<T> registry = new Registry<>(key);
        REGISTRIES.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.get(key);
    }
}
