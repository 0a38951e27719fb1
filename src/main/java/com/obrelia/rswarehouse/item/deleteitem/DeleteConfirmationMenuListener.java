package com.obrelia.rswarehouse.item.deleteitem;

import com.obrelia.rswarehouse.inventory.InventoryQuantityDAO;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.item.options.ItemOptionsMenu;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.references.referencesdao.WarehouseReferenceDAO;
import com.obrelia.rswarehouse.variants.dao.DamagedVariantsDAO;
import com.obrelia.rswarehouse.variants.dao.EnchantedVariantsDAO;
import com.obrelia.rswarehouse.variants.dao.PartiallyFilledVariantsDAO;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Handles clicks in the delete confirmation screen. Deleting a shared reference only unlinks it.
 * Deleting the last reference also removes its inventory, provided it holds no stock and no
 * variants remain.
 */
public class DeleteConfirmationMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!(event.getInventory().getHolder()
                instanceof DeleteConfirmationMenuHolder holder)) return;
        if (!holder.getMenuId().equals("DELETE_CONFIRMATION")) return;

        // Cancelled before any branch so nothing can be taken out of the menu, including the
        // filler and the preview.
        event.setCancelled(true);

        // A click in the player's own inventory is not a menu button.
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;
        if (event.getCurrentItem() == null) return;

        // Buttons are matched by material, not by slot, so a red or lime wool stack clicked in
        // this menu counts as Cancel or Delete.
        Material mat = event.getCurrentItem().getType();

        // CANCEL
        if (mat == Material.RED_WOOL) {
            ItemOptionsMenu.open(player, holder.getItemId());
            return;
        }

        // DELETE
        if (mat == Material.LIME_WOOL) {

            // The item is re-read at click time because it may have changed since the menu opened.
            WarehouseItem item = ItemDAO.getItemById(holder.getItemId());

            if (item == null) {
                player.sendMessage("§cUnable to locate warehouse item.");
                return;
            }

            // Items without an inventory (subcategory links) cannot be deleted here
            if (item.inventoryId() == null) {
                player.sendMessage("§cCannot delete subcategories yet.");
                return;
            }

            // More than one reference means other entries still point at this inventory. Only this
            // reference is removed, and the stock stays reachable through the others.
            int refCount =
                    WarehouseReferenceDAO.countInventoryReferences(item.inventoryId());

            if (refCount > 1) {
                // Safe unlink
                WarehouseReferenceDAO.deleteItemReference(item.id());
                player.sendMessage("§aItem reference deleted.");
                player.closeInventory();
                return;
            }

            // Final reference → validate inventory state
            if (item.quantity() > 0) {
                player.sendMessage("§cCannot delete. Inventory still contains items.");
                return;
            }

            if (DamagedVariantsDAO.hasDamagedVariants(item.inventoryId())) {
                player.sendMessage("§cCannot delete. Inventory contains damaged variants.");
                return;
            }

            if (EnchantedVariantsDAO.hasEnchantedVariants(item.inventoryId())) {
                player.sendMessage("§cCannot delete. Inventory contains enchanted variants.");
                return;
            }

            if (PartiallyFilledVariantsDAO.hasPartiallyFilledVariants(item.inventoryId())) {
                player.sendMessage("§cCannot delete. Inventory contains partially filled variants.");
                return;
            }

            // Safe to delete entire item type
            WarehouseReferenceDAO.deleteItemReference(item.id());
            InventoryQuantityDAO.deleteInventory(item.inventoryId());

            player.sendMessage("§aItem deleted.");
            player.closeInventory();
        }
    }
}
