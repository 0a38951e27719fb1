/*
 * Handles clicks in the "CATEGORY_EDIT_LORE" menu built by CategoryEditLoreMenu. Slots 11 to 15
 * call editLore, which closes the menu and waits for chat input that
 * CategoryEditLoreMenuChatListener picks up. Slot 22 calls saveLore, which writes all five session
 * lines to the database and ends the session. Slot 4 goes back to the options menu. The lore slot
 * and expiry timestamp stored in the session are shared with the chat listener, and the expiry
 * doubles as a token that tells each timeout task whether its wait is still the current one.
 */
package com.obrelia.rswarehouse.category.categoryedit;

import com.obrelia.rswarehouse.admin.admindao.UpdateCategoryDAO;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSession;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSessionManager;
import com.obrelia.rswarehouse.category.categoryoptions.CategoryOptionsMenu;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class CategoryEditLoreMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getInventory().getHolder() instanceof RSMenuHolder menuHolder) {
            if (!menuHolder.getMenuId().equals("CATEGORY_EDIT_LORE")) {
                return;
            }
            event.setCancelled(true);
            // Every click in this view is cancelled, but only clicks in the menu itself are acted
            // on, so clicks in the player's own inventory do nothing.
            if (event.getClickedInventory() != event.getView().getTopInventory()) {
                return;
            }
            Player player = (Player) event.getWhoClicked();

            CategoryEditSession session = CategoryEditSessionManager.getSession(player.getUniqueId());
            // getSlot is the index within the clicked inventory, which is the top menu here, so it
            // matches the slots CategoryEditLoreMenu fills.
            switch (event.getSlot()) {
                // Back button
                case 4:
                    // Back leaves the session in place, so pending lore edits are neither saved
                    // nor thrown away here.
                    CategoryOptionsMenu.open(player, session.getCategoryId());
                    break;
                // Lore line editing items
                case 11: 
                    editLore(player, session, 0);
                    break;
                case 12: 
                    editLore(player, session, 1);
                    break;
                case 13:
                    editLore(player, session, 2);
                    break;
                case 14: 
                    editLore(player, session, 3);
                    break;
                case 15: 
                    editLore(player, session, 4);
                    break;
                // Save lore button
                case 22:
                    saveLore(player, session);
                    break;
                default:
                    break;
            }
        }
    }

    private void editLore(Player player, CategoryEditSession session, int slot) {
        // Starts chat input for the selected lore line
        session.setLoreSlot(slot);
        // The expiry is set 30 000 ms ahead and also works as an identity for this wait.
        session.setLoreExpiration(System.currentTimeMillis() + 30_000);
        long expiration = session.getLoreExpiration();

        // After 30 seconds, session will expire
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin("RS-Warehouse"), () -> {
            if (session.getLoreExpiration() != expiration) {
                return;
            }
            session.setLoreSlot(-1);
            session.setLoreExpiration(0);
            RSMessageUtils.error(player, "Lore input timed out.");
        }, 20*30);

        // Notify user
        player.closeInventory();
        RSMessageUtils.info(player, "Enter lore for line " + (slot+1) + " in chat.");
        RSMessageUtils.info(player, "Type 'cancel' to abort.");
        RSMessageUtils.info(player, "Type 'clear' to clear the lore line.");
        RSMessageUtils.info(player, "Auto-Cancels after 30 seconds.");

    }

    /**
     * Gathers data on-save and writes the newly edited
     * lore to the database.
     */
    private void saveLore(Player player, CategoryEditSession session) {
        // The five lines are always joined with four "\n" separators. For example, lines "A",
        // null, "B", "", null give "A\n\nB\n\n", which splits back into five parts with a limit of
        // -1.
        StringBuilder builder = new StringBuilder();
        // Gets lore from session
        for (int i = 0; i < 5; i++) {
            String val = session.getLore(i);
            if (val == null) {
                val = "";
            }
            builder.append(val);
            // Adds line-breaks to held lore
            if (i < 4) {
                builder.append("\n");
            }
        }
        // updates database
        UpdateCategoryDAO.updateLore(session.getCategoryId(), builder.toString());
        // The session is removed before the options menu opens. The category id is read from the
        // local reference, which stays valid.
        CategoryEditSessionManager.removeSession(player.getUniqueId());
        CategoryOptionsMenu.open(player, session.getCategoryId());
    }
}
