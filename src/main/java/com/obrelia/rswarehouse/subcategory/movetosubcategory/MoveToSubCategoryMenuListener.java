/*
 * Handles clicks in the move-to-subcategory menu. An arrow reopens the menu one page back or
 * forward. A subcategory icon moves the holder's item into that subcategory and then opens the
 * target's item list at page 0. A link item cannot be moved into the subcategory it references;
 * that click instead reopens the same page with an error message.
 */
package com.obrelia.rswarehouse.subcategory.movetosubcategory;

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

public class MoveToSubCategoryMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        if (!(event.getInventory().getHolder() instanceof MoveToSubCategoryMenuHolder holder)) {
            return;
        }

        if (!holder.getMenuId().equals("MOVE_TO_SUBCATEGORY")) {
            return;
        }

        // Every click is cancelled while this menu is open, so nothing can be taken from it or
        // placed into it.
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();

        if (clicked == null) {
            return;
        }

        ItemMeta meta = clicked.getItemMeta();

        // Arrows are told apart by display name. An arrow with any other name falls through, has
        // no CATEGORY_ID tag and is ignored.
        if (clicked.getType() == Material.ARROW) {

            String name = clicked.getItemMeta().getDisplayName();

            if (name.equals("§aPrevious Page")) {
                MoveToSubCategoryMenu.open(player, holder.getItemId(), holder.getPage() - 1);
                return;
            }

            if (name.equals("§aNext Page")) {
                MoveToSubCategoryMenu.open(player, holder.getItemId(), holder.getPage() + 1);
                return;
            }
        }

        if (meta == null) {
            return;
        }

        Integer targetCategoryId = meta.getPersistentDataContainer().get(RSKeys.CATEGORY_ID, PersistentDataType.INTEGER);

        // Filler panes and any other untagged items end here without effect.
        if (targetCategoryId == null) {
            return;
        }

        WarehouseItem movedItem = ItemDAO.getItemById(holder.getItemId());
        // A link item's subcategoryId names the subcategory it opens. Filing the link inside that
        // same subcategory would make it point at its own location, so that target is refused.
        if (movedItem != null
                && movedItem.subcategoryId() != null
                && movedItem.subcategoryId().equals(targetCategoryId)) {

            player.sendMessage("§cYou cannot move a subcategory link into the subcategory it references.");
            MoveToSubCategoryMenu.open(player, holder.getItemId(), holder.getPage());
            return;
        }

        ItemPlacementDAO.moveItemToCategory(holder.getItemId(), targetCategoryId);

        player.sendMessage("§aItem moved successfully.");

        WarehouseCategory category = CategoryDAO.getCategoryById(targetCategoryId);

        // If the category row cannot be found, the move still stands and the player stays in this
        // menu.
        if (category != null) {
            ItemsMenu.open(player, category.id(), category.displayName(), 0);
        }
    }
}
