// Stand-in for the game's Inventory: the player's 36 main slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
        for (int i = 0; i < 36; i++) {
            items.add(ItemStack.EMPTY);
        }
    }

    /**
     * Tops up matching stacks first, then fills empty slots; whatever does not fit stays in the stack.
     */
    public boolean add(ItemStack stack) {
        // Slots are tried in index order; the game's Inventory checks the selected slot and
        // offhand first and puts damaged items straight into a free slot.
        for (ItemStack slot : items) {
            if (stack.isEmpty()) {
                break;
            }
            if (!slot.isEmpty() && slot.isSameItemSameComponents(stack) && slot.getCount() < slot.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                ItemStack placed = stack.copy();
                placed.setCount(moved);
                items.set(i, placed);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    public void setChanged() {
    }

    public void clearContent() {
        items.replaceAll(stack -> ItemStack.EMPTY);
    }
}
