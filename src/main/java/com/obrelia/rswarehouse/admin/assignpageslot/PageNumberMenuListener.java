/*
 * Handles clicks in the item "Page Number" anvil. Confirm checks that the rename text is a whole
 * number of at least 1, stores it on the PageSlotAssignmentSession, clears the anvil and opens
 * SlotNumberMenu. Cancel closes without storing anything, and every close of this title clears the
 * anvil so its items are not given back.
 */
package com.obrelia.rswarehouse.admin.assignpageslot;

import com.obrelia.rswarehouse.admin.adminsessions.PageSlotAssignmentSession;
import com.obrelia.rswarehouse.admin.adminsessions.PageSlotAssignmentSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.view.AnvilView;

public class PageNumberMenuListener implements Listener {
    

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        if (!(event.getView() instanceof AnvilView anvilMenu)) return;
        
        // Matches by the title's text, which CategoryPageNumberMenu shares, so the session check
        // below decides which listener acts.
        if (!event.getView().title().toString().contains(PageNumberMenu.TITLE)) return;

        Player player = (Player) event.getWhoClicked();
        
        PageSlotAssignmentSession session = PageSlotAssignmentSessionManager.getSession(player.getUniqueId());
        if (session == null) return;
        
        // All clicks are cancelled so the menu items stay put.
        event.setCancelled(true);
        
        // A click on an empty slot is ignored.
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
                // Input such as "abc", "1.5" or a number beyond int range throws, and the player
                // sees "Page must be a number."
                page = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                RSMessageUtils.error(player, "Page must be a number.");
                return;
            }

            // "0" and negative numbers parse but are refused, so only pages from 1 up get through.
            if (page < 1) {
                RSMessageUtils.error(player, "Page must be 1 or greater.");
                return;
            }

            session.setPage(page);

            // Clearing before the slot menu opens keeps the wool items from returning to the
            // player.
            event.getView().getTopInventory().clear();
            SlotNumberMenu.open(player);

            return;
        }

        // Cancel
        if (event.getRawSlot() == 1) {
            // The session survives the cancel. Nothing here removes it.
            event.getView().getTopInventory().clear();
            player.closeInventory();

            return;
        }
        
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getView() instanceof AnvilView)) return;
        
        if (!event.getView().title().toString().contains(PageNumberMenu.TITLE)) return;

        // This also runs when confirm switches to the slot menu, so the anvil never keeps its
        // items.
        event.getView().getTopInventory().clear();
    }
}
