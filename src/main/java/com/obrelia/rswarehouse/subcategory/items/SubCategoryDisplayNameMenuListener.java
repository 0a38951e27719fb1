/*
 * Handles the display-name anvil of subcategory creation for players who have a creation session.
 * Slot 0 checks the rename text, stores it as the session's display name and opens
 * SubCategoryLoreMenu; slot 1 returns to AdminMenu. The close handler empties the anvil.
 */
package com.obrelia.rswarehouse.subcategory.items;

import com.obrelia.rswarehouse.admin.AdminMenu;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryCreationSession;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryCreationSessionManager;
import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.view.AnvilView;

public class SubCategoryDisplayNameMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getView() instanceof AnvilView anvilView)) return;

        // Matched by substring on the title component's toString, so any anvil whose title text
        // contains this phrase is handled here.
        if (!event.getView().title().toString().contains(SubCategoryDisplayNameMenu.TITLE)) return;

        Player player = (Player) event.getWhoClicked();
        SubCategoryCreationSession session = SubCategoryCreationSessionManager.getSession(player.getUniqueId());
        if (session == null) return;

        // Cancelled only once a session exists; players without one use the anvil normally.
        event.setCancelled(true);

        if (event.getCurrentItem() == null) return;

        // Slot 0 = Save and proceed to the lore menu
        if (event.getRawSlot() == 0) {
            String categoryName = anvilView.getRenameText();

            // Checks run in order: length, then blank, then existing name, so a 26-character name
            // is refused before the database is asked. Each refusal leaves the anvil open for
            // another try.
            if (categoryName.length() > 25) {
                RSMessageUtils.error(player, "Category names may not exceed 25 characters.");
                return;
            }

            if (categoryName.isBlank()) {
                RSMessageUtils.error(player, "Category name cannot be empty.");
                return;
            }

            if (CategoryDAO.categoryExists(categoryName)) {
                RSMessageUtils.error(player, "A category with that name already exists.");
                return;
            }

            session.setDisplayName(categoryName);

            // Clear items before opening next menu
            event.getView().getTopInventory().clear();

            SubCategoryLoreMenu.open(player);
            return;
        }

        // Slot 1 = Cancel (return to admin menu)
        if (event.getRawSlot() == 1) {
            // The creation session is left as it is on cancel.
            event.getView().getTopInventory().clear();
            AdminMenu.open(player);
            return;
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getView() instanceof AnvilView)) return;

        if (!event.getView().title().toString().contains(SubCategoryDisplayNameMenu.TITLE)) return;

        // Covers closing by other means, such as Escape, with the same emptying.
        event.getView().getTopInventory().clear();
    }
}
