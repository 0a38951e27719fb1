// Stand-in for the Paper API: what a player sees: a top inventory above the player's own inventory.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.HumanEntity;

/**
 * Raw slots below the top inventory's size are its slots; the 36 after them are the player's
 * inventory, the 27 main slots (player slots 9-35) first and then the hotbar (player slots 0-8).
 */
public class InventoryView {

    private final Inventory top;
    private final HumanEntity player;
    private final Component title;

    /**
     * The title is the one the top inventory was made with, or a chest's custom name.
     */
    public InventoryView(Inventory top, HumanEntity player) {
        this.top = top;
        this.player = player;
        this.title = top.title();
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Component title() {
        return title;
    }

    public int countSlots() {
        return top.getSize() + 36;
    }

    /**
     * The inventory a raw slot belongs to; null outside the view.
     */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) {
            return null;
        }
        return rawSlot < top.getSize() ? top : getBottomInventory();
    }

    /**
     * The slot number within the inventory that the raw slot belongs to.
     */
    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) {
            return rawSlot;
        }
        int slot = rawSlot - top.getSize();
        return slot < 27 ? slot + 9 : slot - 27;
    }

    /**
     * Null when the slot is empty or outside the view.
     */
    public ItemStack getItem(int rawSlot) {
        Inventory inventory = getInventory(rawSlot);
        return inventory != null ? inventory.getItem(convertSlot(rawSlot)) : null;
    }

    public void setItem(int rawSlot, ItemStack item) {
        Inventory inventory = getInventory(rawSlot);
        if (inventory != null) {
            inventory.setItem(convertSlot(rawSlot), item);
        }
    }

    public ItemStack getCursor() {
        return player.getItemOnCursor();
    }

    /**
     * Opens this view for its player, closing the one they had open.
     */
    public void open() {
        player.openInventory(this);
    }
}
