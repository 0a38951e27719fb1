/*
 * Handles clicks in the copy menu. Arrows reopen the menu one page back or forward. A category
 * icon yields its category id, and the copy is refused if the item's own subcategory is that
 * category; otherwise ItemPlacementDAO copies the item, the player is told, and the items menu of
 * the target category opens at page 0.
 */
package com.obrelia.rswarehouse.subcategory.copytosubcategory;

import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.item.ItemsMenu;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.model.WarehouseCategory;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.placement.placementdao.ItemPlacementDAO;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class CopyToSubCategoryMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        // The holder type identifies the menu; any other inventory is left alone.
        if (!(event.getInventory().getHolder() instanceof CopyToSubCategoryMenuHolder holder)) {
            return;
        }

        if (!holder.getMenuId().equals("COPY_TO_SUBCATEGORY")) {
            return;
        }

        // Cancelled before any branch, so no click in this view can move items, even one that is
        // later ignored.
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();
        // Clicking an empty slot does nothing further.
        if (clicked == null) {
            return;
        }

        ItemMeta meta = clicked.getItemMeta();

        // Handle pagination arrows
        if (clicked.getType() == Material.ARROW) {
            // Only the two exact names turn pages; any other arrow falls through to the tag lookup
            // below.
            String name = clicked.getItemMeta().getDisplayName();

            if (name.equals("§aPrevious Page")) {
                CopyToSubCategoryMenu.open(player, holder.getItemId(), holder.getPage() - 1);
                return;
            }

            if (name.equals("§aNext Page")) {
                CopyToSubCategoryMenu.open(player, holder.getItemId(), holder.getPage() + 1);
                return;
            }
        }

        if (meta == null) {
            return;
        }

        // An icon without the CATEGORY_ID tag yields null, and the click is then ignored.
        Integer categoryId = meta
                .getPersistentDataContainer()
                .get(RSKeys.CATEGORY_ID, PersistentDataType.INTEGER);

        if (categoryId == null) {
            return;
        }

        // --- VALIDATION ---
        WarehouseItem warehouseItem = ItemDAO.getItemById(holder.getItemId());

        // For example, item 7 whose subcategoryId is 12 cannot be copied into category 12: the
        // player is warned and the same page is reopened. A missing item or a null subcategoryId
        // skips this check.
        if (warehouseItem != null
                && warehouseItem.subcategoryId() != null
                && warehouseItem.subcategoryId().equals(categoryId)) {

            player.sendMessage("§cYou cannot copy a subcategory link into the subcategory it references.");

            // Reopen the menu
            CopyToSubCategoryMenu.open(player, holder.getItemId(), holder.getPage());
            return;
        }
        // --- END VALIDATION ---

        // Perform copy
        ItemPlacementDAO.copyItemToCategory(holder.getItemId(), categoryId);

        player.sendMessage("§aItem copied successfully.");

        // Return to the items menu
        WarehouseCategory category = CategoryDAO.getCategoryById(categoryId);
        if (category != null) {
            ItemsMenu.open(player, category.id(), category.displayName(), 0);
        }
    }
}
