/*
 * Handles clicks in the copy-to-category menu. Page arrows reopen the menu one page earlier or
 * later for the same item. A click on a category icon copies the item into that category, confirms
 * in chat and opens that category's item list at its first page. The holder supplies the item id
 * and current page, and the clicked icon supplies the target category id from its persistent data.
 */
package com.obrelia.rswarehouse.category.copytocategory;

import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.item.ItemsMenu;
import com.obrelia.rswarehouse.model.WarehouseCategory;
import com.obrelia.rswarehouse.placement.placementdao.ItemPlacementDAO;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class CopyToCategoryMenuListener
        implements Listener {

    @EventHandler
    public void onInventoryClick(
            InventoryClickEvent event
    ) {

        if (
                !(
                        event.getWhoClicked()
                                instanceof
                                Player player
                )
        ) {

            return;
        }

        if (
                !(
                        event.getInventory()
                                .getHolder()
                                instanceof
                                CopyToCategoryMenuHolder holder
                )
        ) {

            return;
        }

        if (
                !holder.getMenuId()
                        .equals("COPY_TO_CATEGORY")
        ) {

            return;
        }

        // Cancelling before any other check stops items moving in or out through this view,
        // including clicks on filler, empty slots and the player's own inventory while this menu
        // is open.
        event.setCancelled(true);

        ItemStack clicked =
                event.getCurrentItem();

        // A click with no item under it can give null here.
        if (clicked == null) {

            return;
        }

        ItemMeta meta =
                clicked.getItemMeta();

        if (
                clicked.getType() ==
                        Material.ARROW
        ) {

            String name =
                    clicked.getItemMeta()
                            .getDisplayName();

            if (
                    name.equals(
                            "§aPrevious Page"
                    )
            ) {

                // The arrows exist only on pages that have a neighbour, so page - 1 stays at or
                // above 0 and page + 1 at or below the last page.
                CopyToCategoryMenu.open(
                        player,
                        holder.getItemId(),
                        holder.getPage() - 1
                );

                return;
            }

            if (
                    name.equals(
                            "§aNext Page"
                    )
            ) {

                CopyToCategoryMenu.open(
                        player,
                        holder.getItemId(),
                        holder.getPage() + 1
                );

                return;
            }
        }

        if (meta == null) {

            return;
        }

        // Filler panes carry no category id, so they end here with nothing copied.
        Integer categoryId =
                meta.getPersistentDataContainer()
                        .get(
                                RSKeys.CATEGORY_ID,
                                PersistentDataType.INTEGER
                        );

        if (categoryId == null) {

            return;
        }

        ItemPlacementDAO.copyItemToCategory(
                holder.getItemId(),
                categoryId
        );

        player.sendMessage(
                "§aItem copied successfully."
        );

        // If the category can no longer be found, the copy still stands and this menu stays open.
        WarehouseCategory category =
                CategoryDAO.getCategoryById(
                        categoryId
                );

        if (category != null) {

            ItemsMenu.open(

                    player,

                    category.id(),

                    category.displayName(),

                    0
            );
        }
    }
}
