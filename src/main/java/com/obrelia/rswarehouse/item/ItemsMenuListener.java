/*
 * Handles clicks in the items menu that ItemsMenu opens, which it recognizes by an RSMenuHolder
 * with id "ITEMS". Every such click is cancelled, so no stack can be taken. Top-bar slots page
 * through the category or go back, using the page stored in GuiSession. Any other icon is resolved
 * through its persistent item id and opens the item options, a subcategory, or the transaction
 * amount menu.
 */
package com.obrelia.rswarehouse.item;

import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.item.options.ItemOptionsMenu;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.WarehouseCategory;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.navigation.NavigationManager;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.session.TransactionSession;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ItemsMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(
            InventoryClickEvent event
    ) {

        Player player =
                (Player) event.getWhoClicked();

        if (!(
                event.getView()
                        .getTopInventory()
                        .getHolder()
                        instanceof RSMenuHolder holder
        )) {
            return;
        }

        if (!holder.getMenuId().equals("ITEMS")) {
            return;
        }

        // The click is cancelled before any other check, so even clicks in the player's own
        // inventory cannot move items while this menu is open.
        event.setCancelled(true);

        // A click in the player's own inventory is not a menu button.
        if (event.getClickedInventory() != event.getView().getTopInventory()) {
            return;
        }

        GuiSession session =
                GuiSessionManager
                        .getSession(player);

        if (event.getSlot() == 0) {

            // At page 0 a click on slot 0, where no arrow is shown, does nothing.
            if (session.getItemsPage() > 0) {

                ItemsMenu.open(
                        player,
                        session.getItemsCategoryId(),
                        session.getItemsCategoryName(),
                        session.getItemsPage() - 1
                );

            }

            return;

        }

        if (event.getSlot() == 8) {

            // No upper bound is checked here; ItemsMenu.open clamps the page, so a request past
            // the last page reopens the last page.
            ItemsMenu.open(
                    player,
                    session.getItemsCategoryId(),
                    session.getItemsCategoryName(),
                    session.getItemsPage() + 1
            );

            return;

        }
        if (event.getSlot() == 4) {

            NavigationManager.back(
                    player
            );

            return;

        }

        if (
                event.getCurrentItem() == null
        ) {
            return;
        }

        ItemMeta meta =
                event.getCurrentItem().getItemMeta();

        if (meta == null) {
            return;
        }

        // Icons without the id tag that ItemsBuilder.applyPersistentData writes stop here.
        Integer itemId =
                meta.getPersistentDataContainer()
                        .get(
                                RSKeys.ITEM_ID,
                                PersistentDataType.INTEGER
                        );

        if (itemId == null) {
            return;
        }

        WarehouseItem warehouseItem =
                ItemDAO.getItemById(
                        itemId
                );

        // This operator check repeats the condition under which ItemsBuilder adds the options
        // hint, so a non-operator's shift-right-click falls through to normal handling.
        if (
                event.getClick()
                        == ClickType.SHIFT_RIGHT
                && player.isOp()
        ) {

            ItemOptionsMenu.open(
                    player,
                    itemId
            );

            return;
        }

        // Subcategory entries open page 0 of the linked category through NavigationManager instead
        // of starting a transaction.
        if (
                warehouseItem
                        .subcategoryId()
                        != null
        ) {

            WarehouseCategory subCategory =
                    CategoryDAO.getCategoryById(
                            warehouseItem
                                    .subcategoryId()
                    );

            NavigationManager.openItems(
                    player,
                    subCategory.id(),
                    subCategory
                            .displayName(),
                    0
            );

            return;

        }
        // The transaction session records the chosen item id in GuiSession before
        // TransactionAmountMenu opens with a starting amount of 0.
        session.setItemActionSession(
                new TransactionSession(
                        itemId
                )
        );

        TransactionAmountMenu.open(player, itemId , 0);

    }

}
