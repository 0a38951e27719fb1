/*
 * Handles clicks in the "CATEGORY_EDIT_MATERIAL_PICKER" menu. Arrow clicks change the page kept in
 * the player's CategoryEditSession and rebuild the picker through CategoryEditMaterialMenu. A
 * click on any other item stores that item's material name for the category, returns the player to
 * CategoryOptionsMenu and ends the session. All clicks in this view are cancelled, so nothing can
 * be taken from the picker.
 */
package com.obrelia.rswarehouse.category.categoryedit;

import com.obrelia.rswarehouse.admin.admindao.UpdateCategoryDAO;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSession;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSessionManager;
import com.obrelia.rswarehouse.category.categoryoptions.CategoryOptionsMenu;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class CategoryEditMaterialMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getInventory().getHolder() instanceof RSMenuHolder menuHolder) {
            if (!menuHolder.getMenuId().equals("CATEGORY_EDIT_MATERIAL_PICKER")) {
                return;
            }
            event.setCancelled(true);
            if (event.getClickedInventory() != event.getView().getTopInventory()) {
                return;
            }
            // Clicks where getCurrentItem is null are ignored. An arrow slot with no arrow, such
            // as slot 45 on page 0, ends here before paging.
            if (event.getCurrentItem() == null) {
                return;
            }
            Player player = (Player) event.getWhoClicked();

            CategoryEditSession session = CategoryEditSessionManager.getSession(player.getUniqueId());

            // Turns pages if user clicks on back and forth arrows
            if (event.getSlot() == 45) {
                // Math.max keeps the page from going below 0.
                session.setMaterialPickerPage(Math.max(0, session.getMaterialPickerPage() - 1));
                CategoryEditMaterialMenu.open(player, session.getMaterialPickerPage());
                return;
            }
            if (event.getSlot() == 53) {
                // This slot only holds an arrow when a later page exists, so with the null check
                // above the page does not pass the last one.
                session.setMaterialPickerPage(session.getMaterialPickerPage() + 1);
                CategoryEditMaterialMenu.open(player, session.getMaterialPickerPage());
                return;
            }

            // Calls logic to update the material in the database
            UpdateCategoryDAO.updateMaterial(
                session.getCategoryId(), event.getCurrentItem().getType().name());
            CategoryOptionsMenu.open(player, session.getCategoryId());
            CategoryEditSessionManager.removeSession(player.getUniqueId());
        }
    }
}
