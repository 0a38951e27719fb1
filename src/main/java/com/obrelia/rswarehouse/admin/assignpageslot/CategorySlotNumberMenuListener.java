/*
 * Finishes the category placement flow. Confirm parses the anvil text as a slot from 9 to 53, then
 * saves the category id, the page from the earlier step and this slot through
 * CategoryPlacementDAO.assignPageSlot. It then reopens CategoryMenu, removes the session and
 * reports success. Cancel only closes the anvil, and closing always clears the anvil's contents.
 */
package com.obrelia.rswarehouse.admin.assignpageslot;

import com.obrelia.rswarehouse.admin.admindao.CategoryPlacementDAO;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryPageSlotSession;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryPageSlotSessionManager;
import com.obrelia.rswarehouse.category.categorymenu.CategoryMenu;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.view.AnvilView;

public class CategorySlotNumberMenuListener implements Listener {
    

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        if (!(event.getView() instanceof AnvilView anvilMenu)) return;
        
        // Because of the shared title text, this also matches SlotNumberMenu's anvil, so the
        // session lookup below filters it.
        if (!event.getView().title().toString().contains(CategorySlotNumberMenu.TITLE)) return;

        Player player = (Player) event.getWhoClicked();
        
        CategoryPageSlotSession session = CategoryPageSlotSessionManager.getSession(player.getUniqueId());
        if (session == null) return;
        
        event.setCancelled(true);
        
        // Clicks on empty slots are ignored, but the click has already been cancelled.
        if (event.getCurrentItem() == null) return;

        // Confirm
        if (event.getRawSlot() == 0) {

            String input = anvilMenu.getRenameText();

            if (input.isBlank()) {
                RSMessageUtils.error(player, "Slot cannot be blank.");
                return;
            }

            int slot;

            try {
                // Text that is not a whole number, or that overflows int, ends here with an error.
                slot = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                RSMessageUtils.error(player, "Slot must be a number.");
                return;
            }

            // The bounds are inclusive: 9 and 53 pass, while 8 and 54 are refused.
            if (slot < 9 || slot > 53) {
                RSMessageUtils.error(player, "Slot must be between 9 and 53.");
                return;
            }

            session.setSlot(slot);

            // getPage() returns what CategoryPageNumberMenuListener stored, so this save assumes
            // the page step ran first for this session.
            CategoryPlacementDAO.assignPageSlot(session.getCategoryId(), session.getPage(), session.getSlot());
            
            // The anvil is cleared before it closes so the wool items are not returned. Then the
            // category menu opens.
            event.getView().getTopInventory().clear();
            player.closeInventory();
            CategoryMenu.open(player);
            // The session is removed only after a successful save. Cancel keeps it.
            CategoryPageSlotSessionManager.removeSession(player.getUniqueId());

            RSMessageUtils.success(player, "Item page/slot updated.");

            return;
        }

        // Cancel
        if (event.getRawSlot() == 1) {
            event.getView().getTopInventory().clear();
            player.closeInventory();

            return;
        }
        
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getView() instanceof AnvilView)) return;
        
        if (!event.getView().title().toString().contains(CategorySlotNumberMenu.TITLE)) return;

        // Empties the anvil on every close of this title, whichever way it was closed.
        event.getView().getTopInventory().clear();
    }
}
