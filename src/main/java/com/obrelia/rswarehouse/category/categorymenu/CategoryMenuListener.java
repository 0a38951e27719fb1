/*
 * Routes clicks in the category chest that CategoryMenu opens, recognised by its holder's menu id
 * CATEGORIES. Header slots 2, 0 and 8 open Auto Deposit or turn the page, and any other item
 * carrying a category id opens either the admin options menu or that category's item list through
 * NavigationManager.
 */
package com.obrelia.rswarehouse.category.categorymenu;

import com.obrelia.rswarehouse.autodeposit.AutoDepositMenu;
import com.obrelia.rswarehouse.category.categoryoptions.CategoryOptionsMenu;
import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.navigation.NavigationManager;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/** Handles clicks in the category selection menu */
public class CategoryMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        Player player = (Player) event.getWhoClicked();

        if (!(event.getView().getTopInventory().getHolder() instanceof RSMenuHolder holder)) return;

        if (!holder.getMenuId().equals("CATEGORIES")) {
            return;
        }

        // Cancelled before any slot check, so no click in either the chest or the player's own
        // inventory can move items while this menu is open.
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null) return;

        ItemMeta meta = clicked.getItemMeta();
        if (meta == null) return;

        int currentPage = holder.getPage();

        // Slot 2 click the Auto Deposit button
        if (event.getRawSlot() == 2) {

            GuiSession session =
                    GuiSessionManager.getSession(player);

            // The auto deposit page is reset to 1 first, so that menu always opens on its first
            // page.
            session.setAutoDepositPage(1);

            AutoDepositMenu.open(player);
            return;
        }

        // Slot 0 click previous page
        if (event.getRawSlot() == 0) {
            // Slots 0 and 8 hold glass when there is no page in that direction; checking for the
            // arrow keeps the glass from turning the page.
            if (clicked.getType() == Material.ARROW) {
                CategoryMenu.open(player, currentPage - 1);
            }
            return;
        }

        // Slot 8 click for next page
        if (event.getRawSlot() == 8) {
            if (clicked.getType() == Material.ARROW) {
                CategoryMenu.open(player, currentPage + 1);
            }
            return;
        }

        Integer categoryId =
                meta.getPersistentDataContainer()
                        .get(RSKeys.CATEGORY_ID,
                                PersistentDataType.INTEGER);

        // Only category items carry this id, so clicks on glass or empty header slots end here.
        if (categoryId == null) return;

        // shift + right click to open admin category options
        if (player.isOp() && event.getClick() == ClickType.SHIFT_RIGHT) {
            CategoryOptionsMenu.open(player, categoryId);
            return;
        }

        // open category items
        String categoryName = clicked.getItemMeta().getDisplayName();

        // The name passed on is the clicked item's display name, as set on the item when
        // CategoryMenu built it.
        NavigationManager.openItems(player, categoryId, categoryName, 0);
    }
}
