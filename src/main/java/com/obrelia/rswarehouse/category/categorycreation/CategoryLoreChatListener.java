/*
 * Captures one chat message as a lore line while the session has a pending lore slot, which
 * CategoryLoreMenuListener sets when a book is clicked. The message is kept out of chat. Over-long
 * lines are rejected, "cancel" aborts, and any other text is stored in that slot. Every path that
 * gets past the slot check reopens the lore menu through the scheduler, because this chat event
 * runs off the main server thread and the inventory is opened on it.
 */
package com.obrelia.rswarehouse.category.categorycreation;

import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class CategoryLoreChatListener implements Listener {

    @EventHandler
    public void onPlayerChat(final AsyncPlayerChatEvent event) {
        final Player player = event.getPlayer();

        final GuiSession session = GuiSessionManager.getSession(player);

        final int loreSlot = session.getPendingCategoryLoreSlot();

        // A negative slot means no lore edit is waiting, so ordinary chat passes through
        // untouched.
        if (loreSlot < 0) {
            return;
        }

        event.setCancelled(true);

        final String message = event.getMessage();

        // Length is checked before the cancel word. An over-long message leaves the slot pending,
        // so the player's next message still goes to the same line until saved, cancelled or timed
        // out.
        if (message.length() > 50) {
            RSMessageUtils.error(player, "Lore lines may not exceed 50 characters.");

            Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("RS-Warehouse"), () -> CategoryLoreMenu.open(player));

            return;
        }

        // Any casing, such as "CANCEL", aborts. Resetting the expiration to 0 makes the pending
        // timeout task see a changed value and do nothing.
        if (message.equalsIgnoreCase("cancel")) {
            session.setPendingCategoryLoreSlot(-1);
            session.setPendingCategoryLoreExpiration(0);

            Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("RS-Warehouse"), () -> CategoryLoreMenu.open(player));

            return;
        }

        // The text is stored first; then the slot and expiration are reset so later chat is no
        // longer captured and the timeout task becomes a no-op.
        session.setPendingCategoryLore(loreSlot, message);
        session.setPendingCategoryLoreSlot(-1);
        session.setPendingCategoryLoreExpiration(0);


        Bukkit.getScheduler().runTask(Bukkit.getPluginManager().getPlugin("RS-Warehouse"), () -> {
            RSMessageUtils.success(player, "Lore line saved.");

            CategoryLoreMenu.open(player);
        });
    }
}
