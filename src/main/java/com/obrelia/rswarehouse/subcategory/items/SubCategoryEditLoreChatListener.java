/*
 * Takes over chat as lore input while the player's edit session has a lore slot of 0 or more. The
 * message is cancelled so it is not broadcast. Text over 50 characters is refused, "cancel" stops
 * editing, "clear" empties the line, and any other text becomes the line. The lore menu is then
 * reopened.
 */
package com.obrelia.rswarehouse.subcategory.items;

import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryEditSession;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryEditSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class SubCategoryEditLoreChatListener implements Listener {

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();

        SubCategoryEditSession session = SubCategoryEditSessionManager.getSession(player.getUniqueId());
        if (session == null) return;

        int slot = session.getLoreSlot();
        // A negative slot means no line is being edited, so the chat passes through untouched.
        if (slot < 0) return;

        event.setCancelled(true);

        String message = event.getMessage();

        // --- CHARACTER LIMIT CHECK ---
        if (message.length() > 50) {
            RSMessageUtils.error(player, "Lore lines may not exceed 50 characters.");

            // Chat events run off the main thread, so reopening the menu is scheduled as a
            // main-thread task.
            Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("RS-Warehouse"), () -> SubCategoryEditLoreMenu.open(player)); // reopen so they can try again
            return;
        }

        // Cancel editing
        if (message.equalsIgnoreCase("cancel")) {

            session.setLoreSlot(-1);
            session.setLoreExpiration(0L);

            Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("RS-Warehouse"), () -> SubCategoryEditLoreMenu.open(player));
            return;
        }

        // Clear line
        if (message.equalsIgnoreCase("clear")) {
            // "clear", in any case, stores an empty string rather than null.
            session.setLore(slot, "");
        } else {
            session.setLore(slot, message);
        }

        // Reset edit-state
        session.setLoreSlot(-1);
        session.setLoreExpiration(0L);

        Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("RS-Warehouse"), () -> {
            RSMessageUtils.success(player, "Lore line saved.");
            SubCategoryEditLoreMenu.open(player);
        });
    }
}
