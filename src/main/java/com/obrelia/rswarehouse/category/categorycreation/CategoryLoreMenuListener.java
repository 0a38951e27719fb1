/*
 * Reacts to clicks in the "CATEGORY_LORE" menu, recognised by its RSMenuHolder id. A book slot
 * starts a chat-based edit of one lore line. The create slot writes the category using the
 * internal name, display name, material and lore gathered in the session over the earlier steps.
 * The back slot reopens the material picker at page 0. An edit closes the inventory and hands over
 * to CategoryLoreChatListener through the session's pending slot and expiration; a delayed task
 * ends the edit after 30 seconds if it is still the same one.
 */
package com.obrelia.rswarehouse.category.categorycreation;

import com.obrelia.rswarehouse.admin.admindao.CreateCategoryDAO;
import com.obrelia.rswarehouse.category.categorymenu.CategoryMenu;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class CategoryLoreMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof RSMenuHolder holder)) {
            return;
        }

        if (!holder.getMenuId().equals("CATEGORY_LORE")) {
            return;
        }

        // Every click while this menu is open is cancelled, including clicks in the player's own
        // inventory, so no item can be taken or placed.
        event.setCancelled(true);

        final Player player = (Player)event.getWhoClicked();

        final GuiSession session = GuiSessionManager.getSession(player);

        // Raw slots so clicks in the player's own inventory don't trigger menu buttons
        switch (event.getRawSlot()) {

            // Raw slots 11 to 15 map to lore indexes 0 to 4, the inverse of the menu's 11 + i
            // placement.
            case 11 -> editLore(player, session, 0);
            case 12 -> editLore(player, session, 1);
            case 13 -> editLore(player, session, 2);
            case 14 -> editLore(player, session, 3);
            case 15 -> editLore(player, session, 4);

            case 22 -> createCategory(player, session);

            case 4 -> CategoryMaterialPickerMenu.open(player, 0);
        }
    }

    private void editLore(final Player player,
                          final GuiSession session,
                          final int loreSlot) {

        session.setPendingCategoryLoreSlot(loreSlot);
        // The expiration is now plus 30,000 ms, and its exact value also serves as a token
        // identifying this particular edit.
        session.setPendingCategoryLoreExpiration(System.currentTimeMillis() + 30_000);
        // The value is captured for the lambda so the delayed task can tell whether this edit is
        // still the current one.
        final long expiration = session.getPendingCategoryLoreExpiration();

        // The delay is 30 * 20 = 600 ticks, which is 30 seconds at the server's 20 ticks per
        // second.
        Bukkit.getScheduler().runTaskLater(Bukkit.getPluginManager().getPlugin("RS-Warehouse"), () -> {
            if (session.getPendingCategoryLoreExpiration() != expiration) {
                return;
            }
            session.setPendingCategoryLoreSlot(-1);
            session.setPendingCategoryLoreExpiration(0);
            RSMessageUtils.error(player, "Lore input timed out.");
        }, 30 * 20L);

        // Closing the inventory lets the player type in chat; the chat listener reopens the menu
        // afterwards.
        player.closeInventory();

        RSMessageUtils.info(player, "Enter lore for line " + (loreSlot + 1) + " in chat.");
        RSMessageUtils.info(player, "Type 'cancel' to abort.");
        RSMessageUtils.info(player, "Auto-Cancels after 30 seconds.");
    }

    private void createCategory(final Player player,
                                final GuiSession session) {

        final StringBuilder loreBuilder = new StringBuilder();

        for (int i = 0; i < 5; i++) {
            String line = session.getPendingCategoryLore(i);

            if (line == null) {
                line = "";
            }

            loreBuilder.append(line);

            if (i < 4) {
                loreBuilder.append("\n");
            }
        }

        CreateCategoryDAO.createCategory(
                session.getPendingCategoryInternalName(),
                session.getPendingCategoryDisplayName(),
                session.getPendingCategoryMaterial(),
                loreBuilder.toString()
        );

        // The pending creation state is cleared so the next flow starts fresh, and slot -1 stops
        // further chat from being captured.
        session.setPendingCategoryInternalName(null);
        session.setPendingCategoryDisplayName(null);
        session.setPendingCategoryMaterial(null);
        session.clearPendingCategoryLore();
        session.setPendingCategoryLoreSlot(-1);

        CategoryMenu.open(player);
    }
}
