// Stand-in for the Paper API: a player-like entity with an inventory, a cursor and an open view.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity implements InventoryHolder {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory(this);
    // The view shown while no other is open: the crafting grid above the player's inventory.
    private final InventoryView ownView = new InventoryView(new Inventory(this, 5, Component.text("Crafting")), this);
    private InventoryView openView;
    private InventoryView closingView;
    private ItemStack cursor;

    public HumanEntity(String name, UUID uniqueId) {
        super(uniqueId);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * The open view; the player's own inventory view when no other is open.
     */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : ownView;
    }

    public InventoryView openInventory(Inventory inventory) {
        InventoryView view = new InventoryView(inventory, this);
        openInventory(view);
        return view;
    }

    /**
     * Closes the open view first, firing its InventoryCloseEvent.
     */
    public void openInventory(InventoryView view) {
        if (openView != null && openView != closingView) {
            closeOpenView();
        }
        openView = view;
    }

    /**
     * Fires InventoryCloseEvent for the open view, if any, and returns the cursor's item to the
     * inventory.
     */
    public void closeInventory() {
        if (openView != null && openView != closingView) {
            closeOpenView();
        }
    }

    /**
     * The item on the cursor, or air when the cursor is empty.
     */
    public ItemStack getItemOnCursor() {
        return cursor != null && cursor.getAmount() > 0 ? cursor : new ItemStack(Material.AIR, 0);
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType().isAir() ? null : item.clone();
    }

    private void closeOpenView() {
        InventoryView closing = openView;
        closingView = closing;
        try {
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        } finally {
            closingView = null;
        }
        // A listener may have opened another view meanwhile; that one stays open.
        if (openView == closing) {
            openView = null;
        }
        if (cursor != null && cursor.getAmount() > 0) {
            inventory.addItem(cursor);
        }
        cursor = null;
    }
}
