package com.obrelia.rswarehouse.category.movetocategory;

import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.item.ItemsMenu;
import com.obrelia.rswarehouse.model.WarehouseCategory;
import com.obrelia.rswarehouse.placement.placementdao.ItemPlacementDAO;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Handles clicks in the move menu: a category icon moves the item there and opens that category.
 * The menu has a single page, so there are no arrows to handle.
 */
public class MoveToCategoryMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        if (!(event.getInventory().getHolder() instanceof MoveToCategoryMenuHolder holder)) {
            return;
        }

        if (!holder.getMenuId().equals("MOVE_TO_CATEGORY")) {
            return;
        }

        // Cancelled as soon as the holder matches, so no click in this view can take out or place
        // an item, even on filler or empty slots.
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();

        if (clicked == null) {
            return;
        }

        ItemMeta meta = clicked.getItemMeta();

        if (meta == null) {
            return;
        }

        // Filler panes carry no category id and end here.
        Integer targetCategoryId = meta.getPersistentDataContainer().get(RSKeys.CATEGORY_ID, PersistentDataType.INTEGER);

        if (targetCategoryId == null) {
            return;
        }

        // The move happens before the category lookup. If the lookup returns null, the item is
        // still moved and the player stays on this menu.
        ItemPlacementDAO.moveItemToCategory(holder.getItemId(), targetCategoryId);

        player.sendMessage("§aItem moved successfully.");

        WarehouseCategory category = CategoryDAO.getCategoryById(targetCategoryId);

        if (category != null) {
            // Always opens the target's item list at page 0.
            ItemsMenu.open(player, category.id(), category.displayName(), 0);
        }
    }
}
