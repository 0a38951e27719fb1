/*
 * Handles clicks in, and the closing of, the anvil opened by SubCategoryInternalNameMenu. The view
 * counts as that anvil when it is an AnvilView whose title text contains its TITLE. For a player
 * with a creation session, confirm checks the typed name, stores it as the internal name and moves
 * on to the display-name menu; cancel returns to the admin menu. Confirm, cancel and close all
 * clear the anvil's slots so the wool buttons do not stay in them.
 */
package com.obrelia.rswarehouse.subcategory.items;

import com.obrelia.rswarehouse.admin.AdminMenu;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryCreationSession;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryCreationSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.view.AnvilView;

public class SubCategoryInternalNameMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        if (!(event.getView() instanceof AnvilView anvilView)) return;

        // Any anvil whose title string contains TITLE matches. The check runs on the title
        // component's toString output rather than plain text.
        if (!event.getView()
                .title()
                .toString()
                .contains(SubCategoryInternalNameMenu.TITLE))
            return;

        Player player = (Player) event.getWhoClicked();

        SubCategoryCreationSession session =
                SubCategoryCreationSessionManager.getSession(player.getUniqueId());

        // Without a creation session the click is left uncancelled and handled normally.
        if (session == null) return;

        event.setCancelled(true);

        // Clicks on empty slots are ignored.
        if (event.getCurrentItem() == null) return;

        // ================= CONFIRM =================

        if (event.getRawSlot() == 0) {

            String categoryName = anvilView.getRenameText();
            // Names are not trimmed. A 26-character name is rejected here, while "   " passes this
            // check and is rejected as blank below.
            if(categoryName.length() > 25){
               RSMessageUtils.error(player, "Category names may not exceed 25 characters.");
               return;
            }
            if (categoryName.isBlank()) {
                RSMessageUtils.error(player, "Category name cannot be empty.");
                return;
            }

            session.setInternalName(categoryName);

            // The slots are cleared before the next menu opens, since opening it closes this
            // anvil.
            event.getView().getTopInventory().clear();

            SubCategoryDisplayNameMenu.open(player);


            return;
        }

        // ================= CANCEL =================

        if (event.getRawSlot() == 1) {

            event.getView().getTopInventory().clear();

            AdminMenu.open(player);
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {

        if (!(event.getView() instanceof AnvilView)) return;

        if (!event.getView()
                .title()
                .toString()
                .contains(SubCategoryInternalNameMenu.TITLE))
            return;

        // Opening another menu also fires this close event, so this covers leaving by confirm or
        // cancel as well as closing directly.
        event.getView().getTopInventory().clear();
    }
}
