// Stand-in for the Paper API: a fixed number of item slots with an optional holder.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import net.kyori.adventure.text.Component;

import org.bukkit.block.Chest;

/**
 * Items handed out by getItem and getContents are the stored stacks themselves, so changing their
 * amount changes the inventory; a stack set to amount 0 leaves its slot empty. setItem stores a
 * copy.
 */
public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    /**
     * Null when the slot is empty.
     */
    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        if (isEmpty(item)) {
            items[index] = null;
            return null;
        }
        return item;
    }

    public void setItem(int index, ItemStack item) {
        items[index] = isEmpty(item) ? null : item.clone();
    }

    /**
     * Every slot, empty ones as null.
     */
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int slot = 0; slot < items.length; slot++) {
            contents[slot] = getItem(slot);
        }
        return contents;
    }

    /**
     * The slots that take items in general; for a player, the 36 slots without armour and off hand.
     */
    public ItemStack[] getStorageContents() {
        ItemStack[] contents = getContents();
        ItemStack[] storage = new ItemStack[storageSize()];
        System.arraycopy(contents, 0, storage, 0, storage.length);
        return storage;
    }

    /**
     * Fills similar stacks first, then empty slots, each up to the item's max stack size. Returns
     * what did not fit by argument index; the stacks passed in are lowered to what is left of them.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int maxStack = item.getMaxStackSize();
            for (int slot = 0; slot < storageSize() && item.getAmount() > 0; slot++) {
                ItemStack present = getItem(slot);
                if (present != null && present.isSimilar(item) && present.getAmount() < maxStack) {
                    int moved = Math.min(maxStack - present.getAmount(), item.getAmount());
                    present.setAmount(present.getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            for (int slot = 0; slot < storageSize() && item.getAmount() > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack placed = item.clone();
                    placed.setAmount(Math.min(maxStack, item.getAmount()));
                    this.items[slot] = placed;
                    item.setAmount(item.getAmount() - placed.getAmount());
                }
            }
            if (item.getAmount() > 0) {
                leftover.put(i, item);
            }
        }
        return leftover;
    }

    public boolean isEmpty() {
        for (int slot = 0; slot < items.length; slot++) {
            if (getItem(slot) != null) {
                return false;
            }
        }
        return true;
    }

    public void clear() {
        Arrays.fill(items, null);
    }

    int storageSize() {
        return items.length;
    }

    /**
     * The title a view of this inventory shows: a chest's custom name, else the title it was made with.
     */
    Component title() {
        if (holder instanceof Chest chest) {
            return chest.customName() != null ? chest.customName() : Component.text("Chest");
        }
        return title != null ? title : Component.text("Chest");
    }

    static boolean isEmpty(ItemStack item) {
        return item == null || item.getType().isAir() || item.getAmount() <= 0;
    }
}
