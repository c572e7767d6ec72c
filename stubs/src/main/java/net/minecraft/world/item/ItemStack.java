// Stand-in for the game's ItemStack: an item, a count and its enchantments.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;
    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        // Any enchantment caps the stack at 1 here; in the game the size comes from the item's max
        // stack size component, which enchanting leaves alone.
        return item == null ? 64 : enchantments.isEmpty() ? item.getDefaultMaxStackSize() : 1;
    }

    public Component getHoverName() {
        // No custom names here: this always gives the item's own name.
        return item.getName(this);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public boolean isSameItemSameComponents(ItemStack other) {
        return item == other.item && enchantments.equals(other.enchantments);
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "0 minecraft:air";
        }
        String enchanted = enchantments.isEmpty() ? "" : enchantments.entrySet().stream()
                .map(entry -> entry.getKey().unwrapKey().map(key -> key.location().getPath()).orElse("?") + " " + entry.getValue())
                .collect(Collectors.joining(", ", " [", "]"));
        return count + " " + item + enchanted;
    }
}
