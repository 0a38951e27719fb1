/*
 * Takes the next chat message from a player whose session is waiting for a lore line, meaning
 * loreSlot is 0 or more after CategoryEditLoreMenuListener.editLore set it. The message is
 * cancelled so it is not broadcast, then stored in the session line, cleared, or dropped when it
 * is "cancel". This chat event runs off the main server thread, so reopening the lore menu and the
 * success message are scheduled with runTask. The lore is only held in the session here, and it
 * reaches the database when the menu's save button is clicked.
 */
package com.obrelia.rswarehouse.category.categoryedit;

import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSession;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class CategoryEditLoreMenuChatListener implements Listener {

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();

        // Make sure player has a valid lore edit session
        CategoryEditSession session = CategoryEditSessionManager.getSession(player.getUniqueId());
        if (session == null) {
            return;
        }
        int slot = session.getLoreSlot();
        // A loreSlot of -1 means no line is waiting for input, so ordinary chat passes through
        // untouched.
        if (slot < 0) {
            return;
        }
        event.setCancelled(true);

        String message = event.getMessage();

        // Make sure lore line is not too long
        if (message.length() > 50) {
            RSMessageUtils.error(player, "Lore lines may not exceed 50 characters.");
            Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("RS-Warehouse"), () -> {
                CategoryEditLoreMenu.open(player);
            });
            return;
        }

        // Checks if user wants to cancel  input
        if (message.equalsIgnoreCase("cancel")) {
            // Setting the expiry to 0 makes the pending timeout task see a changed value and skip
            // its "timed out" message.
            session.setLoreSlot(-1);
            session.setLoreExpiration(0);

            Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("RS-Warehouse"), () -> {
                CategoryEditLoreMenu.open(player);
            });
            return;
        }

        // Saves lore input to session
        if (message.equalsIgnoreCase("clear")) {
            session.setLore(slot, "");
        } else {
            session.setLore(slot, message);
        }

        // Resetting both fields ends the wait, so later chat is normal and the scheduled timeout
        // does nothing.
        session.setLoreSlot(-1);
        session.setLoreExpiration(0);

        Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("RS-Warehouse"), () -> {
            RSMessageUtils.success(player, "Lore line saved.");
            CategoryEditLoreMenu.open(player);    
        });
  
    }
}
