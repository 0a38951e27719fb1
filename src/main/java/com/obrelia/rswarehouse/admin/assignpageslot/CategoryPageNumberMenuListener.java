/*
 * Handles clicks in the category "Page Number" anvil. Confirm takes the rename text, requires a
 * whole number of at least 1, stores it on the CategoryPageSlotSession and moves on to
 * CategorySlotNumberMenu. Cancel closes the anvil. On close, the anvil's contents are cleared so
 * the wool items are not handed back to the player.
 */
package com.obrelia.rswarehouse.admin.assignpageslot;

import com.obrelia.rswarehouse.admin.adminsessions.CategoryPageSlotSession;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryPageSlotSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.view.AnvilView;

public class CategoryPageNumberMenuListener implements Listener {
    

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        if (!(event.getView() instanceof AnvilView anvilMenu)) return;
        
        // title().toString() includes the component's text, so this also matches PageNumberMenu's
        // anvil, which has the same title.
        if (!event.getView().title().toString().contains(CategoryPageNumberMenu.TITLE)) return;

        Player player = (Player) event.getWhoClicked();
        
        CategoryPageSlotSession session = CategoryPageSlotSessionManager.getSession(player.getUniqueId());
        // Only players with a category page/slot session are handled, which keeps this apart from
        // the item page menu.
        if (session == null) return;
        
        // Every click is cancelled so the wool items cannot be taken out.
        event.setCancelled(true);
        
        // Clicks on empty slots do nothing.
        if (event.getCurrentItem() == null) return;

        // Confirm
        if (event.getRawSlot() == 0) {

            String input = anvilMenu.getRenameText();

            if (input.isBlank()) {
                RSMessageUtils.error(player, "Page cannot be blank.");
                return;
            }

            int page;

            try {
                // parseInt rejects text such as "2a", " 3" or anything past Integer.MAX_VALUE, and
                // all of these get the "not a number" error.
                page = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                RSMessageUtils.error(player, "Page must be a number.");
                return;
            }

            // For example "0" or "-2" parse, but they are refused here.
            if (page < 1) {
                RSMessageUtils.error(player, "Page must be 1 or greater.");
                return;
            }

            session.setPage(page);

            // The anvil is emptied before the next menu replaces it, so its items never reach the
            // player.
            event.getView().getTopInventory().clear();
            CategorySlotNumberMenu.open(player);

            return;
        }

        // Cancel
        if (event.getRawSlot() == 1) {
            // Cancelling leaves the session in place. It is not removed here.
            event.getView().getTopInventory().clear();
            player.closeInventory();

            return;
        }
        
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getView() instanceof AnvilView)) return;
        
        if (!event.getView().title().toString().contains(CategoryPageNumberMenu.TITLE)) return;

        // Runs on any close, including the switch to the slot menu, so the wool items are cleared
        // from the anvil.
        event.getView().getTopInventory().clear();
    }
}
