/*
 * Handles clicks in the SUBCATEGORY_EDIT_LORE menu. A book in slots 11–15 starts a chat prompt for
 * that line, slot 22 writes all five session lines to the category and ends the session, and slot
 * 4 returns to the item options menu. Prompt state lives in the per-player edit session as a
 * pending line index plus a 30-second deadline. A delayed task clears both only if they have not
 * changed in the meantime.
 */
package com.obrelia.rswarehouse.subcategory.items;

import com.obrelia.rswarehouse.admin.admindao.UpdateCategoryDAO;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryEditSession;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryEditSessionManager;
import com.obrelia.rswarehouse.item.options.ItemOptionsMenu;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class SubCategoryEditLoreMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        if (!(event.getInventory().getHolder() instanceof RSMenuHolder holder)) return;
        if (!holder.getMenuId().equals("SUBCATEGORY_EDIT_LORE")) return;

        // Every click in this menu is cancelled, including clicks in the player's own inventory,
        // so no item can be moved. Only clicks in the top inventory go on to be handled.
        event.setCancelled(true);
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;

        Player player = (Player) event.getWhoClicked();
        SubCategoryEditSession session =
                SubCategoryEditSessionManager.getSession(player.getUniqueId());

        // getSlot is the index within the clicked inventory. Since only top-inventory clicks reach
        // this point, it equals the menu slot numbers set in SubCategoryEditLoreMenu.
        switch (event.getSlot()) {

            // ================= LORE SLOTS =================

            case 11 -> editLore(player, session, 0);
            case 12 -> editLore(player, session, 1);
            case 13 -> editLore(player, session, 2);
            case 14 -> editLore(player, session, 3);
            case 15 -> editLore(player, session, 4);

            // ================= SAVE =================

            case 22 -> {
                saveLore(player, session);
            }

            // ================= BACK =================

            case 4 -> ItemOptionsMenu.open(player, session.getItemId());
        }
    }

    private void editLore(Player player, SubCategoryEditSession session, int loreSlot) {

        session.setLoreSlot(loreSlot);
        // A 30000 ms deadline equals the 600-tick delay below at 20 ticks per second.
        session.setLoreExpiration(System.currentTimeMillis() + 30000);

        // The captured deadline identifies this prompt. If input finishes (deadline reset) or
        // another line is clicked (new deadline), the old task's comparison fails and it leaves
        // the newer state alone.
        long expiration = session.getLoreExpiration();

        Bukkit.getScheduler().runTaskLater(
                Bukkit.getPluginManager().getPlugin("RS-Warehouse"),
                () -> {
                    if (session.getLoreExpiration() != expiration) return;

                    session.setLoreSlot(-1);
                    session.setLoreExpiration(0);

                    RSMessageUtils.error(player, "Lore input timed out.");
                },
                600L
        );

        // Closing the menu lets the player type the line in chat.
        player.closeInventory();
        RSMessageUtils.info(player, "Enter lore for line " + (loreSlot + 1) + " in chat.");
        RSMessageUtils.info(player, "Type 'cancel' to abort.");
        RSMessageUtils.info(player, "Auto-Cancels after 30 seconds.");
        RSMessageUtils.info(player, "Type 'clear' to clear the lore line.");
    }

    private void saveLore(Player player, SubCategoryEditSession session) {

        StringBuilder loreBuilder = new StringBuilder();

        // Always joins exactly five lines with four separators, writing null as "". For example,
        // "A", null, "B", null, null becomes "A\n\nB\n\n". That string splits back into five lines
        // in the menu.
        for (int i = 0; i < 5; i++) {
            String line = session.getLore(i);
            if (line == null) line = "";
            loreBuilder.append(line);
            if (i < 4) loreBuilder.append("\n");
        }

        UpdateCategoryDAO.updateLore(
                session.getSubCategoryId(),
                loreBuilder.toString()
        );

        // The session is removed before reopening, but the local reference still supplies the item
        // id on the next line.
        SubCategoryEditSessionManager.removeSession(player.getUniqueId());

        ItemOptionsMenu.open(player, session.getItemId());
    }
}
