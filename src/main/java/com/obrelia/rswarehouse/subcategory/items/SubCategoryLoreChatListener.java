/*
 * Captures chat from a player whose creation session has a lore line pending. The message is
 * cancelled so it is not broadcast, then stored as that line. Messages over 50 characters are
 * rejected, and "cancel" ends the prompt. The event runs off the main thread, so reopening
 * SubCategoryLoreMenu is scheduled with runTask.
 */
package com.obrelia.rswarehouse.subcategory.items;

import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryCreationSession;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryCreationSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class SubCategoryLoreChatListener implements Listener {

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {

        Player player = event.getPlayer();

        SubCategoryCreationSession session =
                SubCategoryCreationSessionManager.getSession(player.getUniqueId());

        if (session == null) return;

        int loreSlot = session.getLoreSlot();
        // -1 means no prompt is pending. It is set after input, on cancel, or by the listener's
        // timeout task.
        if (loreSlot < 0) return;

        event.setCancelled(true);

        String message = event.getMessage();

        // The pending line is not reset here, so the player's next chat message still goes to the
        // same line while the menu reopens.
        if (message.length() > 50) {
            RSMessageUtils.error(player,
                    "Lore lines may not exceed 50 characters.");

            Bukkit.getScheduler().runTask(
                    Bukkit.getPluginManager().getPlugin("RS-Warehouse"),
                    () -> SubCategoryLoreMenu.open(player)
            );

            return;
        }

        // Matches "cancel" in any letter case. The session's lore is left unchanged.
        if (message.equalsIgnoreCase("cancel")) {

            session.setLoreSlot(-1);
            session.setLoreExpiration(0);

            Bukkit.getScheduler().runTask(
                    Bukkit.getPluginManager().getPlugin("RS-Warehouse"),
                    () -> SubCategoryLoreMenu.open(player)
            );

            return;
        }

        // The message is stored exactly as typed, without trimming.
        session.setLore(loreSlot, message);

        // Changing the deadline makes the pending timeout task find a mismatch and do nothing.
        session.setLoreSlot(-1);
        session.setLoreExpiration(0);

        Bukkit.getScheduler().runTask(
                Bukkit.getPluginManager().getPlugin("RS-Warehouse"),
                () -> {
                    RSMessageUtils.success(player, "Lore line saved.");
                    SubCategoryLoreMenu.open(player);
                }
        );
    }
}
