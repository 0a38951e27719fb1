/*
 * Handles clicks and closes on the display-name anvil. A click is acted on only if the view is an
 * anvil, its title contains the display-name title text and the session flag set by
 * CategoryDisplayNameMenu.open is on. Save validates the rename text, stores it in the session,
 * clears the flag and pending lore, then opens the material picker at page 0; Cancel returns to
 * the admin menu. Closing a matching anvil empties its top inventory.
 */
package com.obrelia.rswarehouse.category.categorycreation;

import com.obrelia.rswarehouse.admin.AdminMenu;
import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.view.AnvilView;

public class CategoryDisplayNameMenuListener implements Listener {
    @EventHandler
    public void onInventoryClick(final InventoryClickEvent event) {
        if (!(event.getView() instanceof AnvilView anvilView)) {
            return;
        }

        // title().toString() gives the component's string form, which includes its literal text,
        // so a contains check finds "Display Name" inside it.
        if (!event.getView()
                .title()
                .toString()
                .contains(CategoryDisplayNameMenu.TITLE)) {
            return;
        }

        final Player player = (Player) event.getWhoClicked();
        final GuiSession session = GuiSessionManager.getSession(player);

        if (!session.isCategoryDisplayNameMenuOpen()) {
            return;
        }

        // The click is cancelled before the null-item check, so even clicks on empty slots can't
        // move items.
        event.setCancelled(true);

        if (event.getCurrentItem() == null) {
            return;
        }

        // Save
        if (event.getRawSlot() == 0) {
            // The checks run in order: length, then blank, then duplicate. So 30 spaces report the
            // length error rather than the empty-name error.
            final String categoryName = anvilView.getRenameText();

            if (categoryName.length() > 25) {
                RSMessageUtils.error(player, "Category names may not exceed 25 characters.");
                return;
            }

            if (categoryName.isBlank()) {
                RSMessageUtils.error(player, "Category name cannot be empty.");
                return;
            }

            // The typed display name is checked against existing categories through CategoryDAO
            // before it goes into the session.
            if (CategoryDAO.categoryExists(categoryName)) {
                RSMessageUtils.error(player, "A category with that name already exists.");
                return;
            }

            session.setPendingCategoryDisplayName(categoryName);
            // Clearing the flag before the next menu opens stops later anvil clicks from being
            // handled as this step.
            session.setCategoryDisplayNameMenuOpen(false);
            // Lore from any earlier attempt is dropped, so the lore menu for this category starts
            // with every line empty.
            session.clearPendingCategoryLore();

            // The anvil's slots are emptied so the wool buttons don't stay in them once the
            // material picker replaces this view.
            event.getView()
                    .getTopInventory()
                    .clear();

            CategoryMaterialPickerMenu.open(player, 0);

        }
        // Cancel
        else if (event.getRawSlot() == 1) {
            // Cancel empties the anvil the same way before returning to the admin menu.
            event.getView()
                    .getTopInventory()
                    .clear();
            AdminMenu.open(player);
        }
    }

    @EventHandler
    public void onInventoryClose(final InventoryCloseEvent event) {
        if (!(event.getView() instanceof AnvilView)) {
            return;
        }

        if (!event.getView()
                .title()
                .toString()
                .contains(CategoryDisplayNameMenu.TITLE)) {
            return;
        }

        // This runs on any close of a matching anvil, including pressing Escape, so the buttons
        // are removed however the view ends.
        event.getView()
                .getTopInventory()
                .clear();
    }
}
