/*
 * Handles the edit-display-name anvil for players with an edit session. Save checks the rename
 * text, writes it through UpdateCategoryDAO for the session's subcategory id and returns to
 * ItemOptionsMenu for the session's item. Cancel returns to the same menu and ends the edit
 * session. Closing empties the anvil.
 */
package com.obrelia.rswarehouse.subcategory.items;

import com.obrelia.rswarehouse.admin.admindao.UpdateCategoryDAO;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryEditSession;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryEditSessionManager;
import com.obrelia.rswarehouse.item.options.ItemOptionsMenu;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.view.AnvilView;

public class SubCategoryEditDisplayNameMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getView() instanceof AnvilView anvilView)) return;

        if (!event.getView().title().toString().contains(SubCategoryEditDisplayNameMenu.TITLE)) return;

        Player player = (Player) event.getWhoClicked();
        SubCategoryEditSession session = SubCategoryEditSessionManager.getSession(player.getUniqueId());
        // Without an edit session the click is neither handled nor cancelled.
        if (session == null) return;

        event.setCancelled(true);

        if (event.getCurrentItem() == null) return;

        // SAVE (slot 0)
        if (event.getRawSlot() == 0) {

            String categoryName = anvilView.getRenameText();

            // Same 25-character and non-blank rules as creation, but with no existing-name check,
            // so a name may match another category's.
            if (categoryName.length() > 25) {
                RSMessageUtils.error(player, "Category names may not exceed 25 characters.");
                return;
            }

            if (categoryName.isBlank()) {
                RSMessageUtils.error(player, "Category name cannot be empty.");
                return;
            }

            // Update category
            UpdateCategoryDAO.updateDisplayName(session.getSubCategoryId(), categoryName);

            // Emptying the anvil keeps the wool buttons from going back to the player.
            event.getView().getTopInventory().clear();

            ItemOptionsMenu.open(player, session.getItemId());
            return;
        }

        // CANCEL (slot 1)
        if (event.getRawSlot() == 1) {
            event.getView().getTopInventory().clear();
            ItemOptionsMenu.open(player, session.getItemId());
            // Only cancel removes the session; after a save it remains.
            SubCategoryEditSessionManager.removeSession(player.getUniqueId());
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getView() instanceof AnvilView)) return;

        if (!event.getView().title().toString().contains(SubCategoryEditDisplayNameMenu.TITLE)) return;

        event.getView().getTopInventory().clear();
    }
}
