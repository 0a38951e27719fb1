/*
 * Handles clicks in the SUBCATEGORY_LORE menu. Books start a chat prompt that
 * SubCategoryLoreChatListener answers, slot 22 creates the subcategory, and slot 4 goes back to
 * the display-name menu. Creating loads the item recorded in the session and joins the five lore
 * lines. It then inserts the subcategory under the item's category, with the item's material as
 * icon. The new id is then used to clone the item's placements and turn the item into a link.
 * Finally the items menu opens for the new subcategory.
 */
package com.obrelia.rswarehouse.subcategory.items;

import com.obrelia.rswarehouse.admin.admindao.CreateSubCategoryDAO;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryCreationSession;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryCreationSessionManager;
import com.obrelia.rswarehouse.item.ItemsMenu;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.placement.placementdao.ItemPlacementDAO;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class SubCategoryLoreMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        if (!(event.getInventory().getHolder() instanceof RSMenuHolder holder)) return;
        if (!holder.getMenuId().equals("SUBCATEGORY_LORE")) return;

        event.setCancelled(true);
        // Only clicks in the top inventory are handled, so getSlot below equals the menu slot
        // numbers.
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;

        Player player = (Player) event.getWhoClicked();
        SubCategoryCreationSession session =
                SubCategoryCreationSessionManager.getSession(player.getUniqueId());

        switch (event.getSlot()) {

            // ================= LORE SLOTS =================

            case 11 -> editLore(player, session, 0);
            case 12 -> editLore(player, session, 1);
            case 13 -> editLore(player, session, 2);
            case 14 -> editLore(player, session, 3);
            case 15 -> editLore(player, session, 4);

            // ================= CREATE =================

            case 22 -> {
                createSubCategory(player, session);
            }

            // ================= BACK =================

            case 4 -> SubCategoryDisplayNameMenu.open(player);
        }
    }

    private void editLore(Player player, SubCategoryCreationSession session, int loreSlot) {

        session.setLoreSlot(loreSlot);
        session.setLoreExpiration(System.currentTimeMillis() + 30000);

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

        // The menu closes so the player can type, and the chat listener reopens it after input.
        player.closeInventory();
        RSMessageUtils.info(player, "Enter lore for line " + (loreSlot + 1) + " in chat.");
        RSMessageUtils.info(player, "Type 'cancel' to abort.");
        RSMessageUtils.info(player, "Auto-Cancels after 30 seconds.");
    }

    private void createSubCategory(Player player, SubCategoryCreationSession session) {

        // Item id and names come from this lookup, while the lore lines and the final display name
        // come from the session parameter.
        SubCategoryCreationSession subCategorySession =
                SubCategoryCreationSessionManager.getSession(player.getUniqueId());

        WarehouseItem clickedItem =
                ItemDAO.getItemById(subCategorySession.getItemId());

        StringBuilder loreBuilder = new StringBuilder();

        // Same five-line join as in the edit listener, so "A" followed by four empty lines gives
        // "A\n\n\n\n".
        for (int i = 0; i < 5; i++) {
            String line = session.getLore(i);
            if (line == null) line = "";
            loreBuilder.append(line);
            if (i < 4) loreBuilder.append("\n");
        }

        int newSubCategoryId =
                CreateSubCategoryDAO.createSubCategory(
                        clickedItem.categoryId(),
                        subCategorySession.getInternalName(),
                        subCategorySession.getDisplayName(),
                        ItemStackUtils.deserialize(clickedItem.serializedItem())
                                .getType()
                                .name(),
                        loreBuilder.toString()
                );

        // Placements are cloned to the new subcategory before the item is converted into a link to
        // it. Both steps use the id returned by the insert.
        ItemPlacementDAO.cloneItemToSubCategory(clickedItem.id(), newSubCategoryId);
        ItemPlacementDAO.convertItemToSubCategoryLink(clickedItem.id(), newSubCategoryId, loreBuilder.toString());

        // Opens the new subcategory at page 0. The creation session is not removed here.
        ItemsMenu.open(player, newSubCategoryId, session.getDisplayName(), 0);
    }
}
