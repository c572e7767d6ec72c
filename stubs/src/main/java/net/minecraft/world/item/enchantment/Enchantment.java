// Stand-in for the game's Enchantment: its highest level and the tools it applies to (by item id suffix).
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    private final int maxLevel;
    private final List<String> itemSuffixes;

    public Enchantment(int maxLevel, List<String> itemSuffixes) {
        this.maxLevel = maxLevel;
        this.itemSuffixes = itemSuffixes;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean canEnchant(ItemStack stack) {
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        // Suffix match; the game checks an item tag.
        return itemSuffixes.stream().anyMatch(path::endsWith);
    }
}
