// Stand-in for the Paper API: fired when a player clicks a slot of an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {

    private final int rawSlot;
    private final ClickType click;
    private boolean cancel;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public final HumanEntity getWhoClicked() {
        return transaction.getPlayer();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /**
     * The slot number within the clicked inventory.
     */
    public int getSlot() {
        return transaction.convertSlot(rawSlot);
    }

    public ClickType getClick() {
        return click;
    }

    /**
     * The item in the clicked slot, or null when the slot is empty.
     */
    public ItemStack getCurrentItem() {
        return transaction.getItem(rawSlot);
    }

    /**
     * The item on the cursor; air when the cursor is empty.
     */
    public ItemStack getCursor() {
        return transaction.getCursor();
    }

    public Inventory getClickedInventory() {
        return transaction.getInventory(rawSlot);
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
