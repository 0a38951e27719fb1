package com.obrelia.rswarehouse.category.categoryoptions;

import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSessionManager;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryPageSlotSessionManager;
import com.obrelia.rswarehouse.admin.adminsessions.PageSlotAssignmentSessionManager;
import com.obrelia.rswarehouse.admin.assignpageslot.CategoryPageNumberMenu;
import com.obrelia.rswarehouse.category.categoryedit.CategoryEditDisplayNameMenu;
import com.obrelia.rswarehouse.category.categoryedit.CategoryEditLoreMenu;
import com.obrelia.rswarehouse.category.categoryedit.CategoryEditMaterialMenu;
import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.category.categorymenu.CategoryMenu;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.model.WarehouseCategory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/** Handles clicks in the admin category options menu */
public class CategoryOptionsMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event){

        // This menu is identified by its holder type alone, with no menu id.
        if(!(event.getView().getTopInventory().getHolder() instanceof CategoryOptionsMenuHolder)) return;

        // All clicks are cancelled so the buttons cannot be taken.
        event.setCancelled(true);

        Player player = (Player) event.getWhoClicked();

        // There is no return here, but no later check matches slot 4, so nothing else runs.
        if (event.getRawSlot() == 4) {
            CategoryMenu.open(player);
        }

        //edit display name button
        if (event.getRawSlot() == 9) {

            // Get category id
            CategoryOptionsMenuHolder holder = (CategoryOptionsMenuHolder) event.getView().getTopInventory().getHolder();

            // Start tracking what the player is editing
            CategoryEditSessionManager.createSession(player.getUniqueId(), holder.getCategoryId());

            // get category name
            WarehouseCategory category = CategoryDAO.getCategoryById(holder.getCategoryId());
            // Null once the category was deleted while this menu was open.
            if (category == null) return;

            // Open the Edit Display Name menu
            CategoryEditDisplayNameMenu.open(player, category.displayName());
            return;
        }

        //assign page/slot button
        if (event.getRawSlot() == 11) {
            // Get category id
            CategoryOptionsMenuHolder holder = (CategoryOptionsMenuHolder) event.getView().getTopInventory().getHolder();

            //start tracking the categoryid
            CategoryPageSlotSessionManager.createSession(player.getUniqueId(),holder.getCategoryId());
            // The item anvils share these titles, so a leftover item placement must not handle this one.
            PageSlotAssignmentSessionManager.removeSession(player.getUniqueId());

            //start the flow open the page number menu
            CategoryPageNumberMenu.open(player);
            return;
        }

        // edit lore button
        if(event.getRawSlot() == 13){
            // Get category id
            CategoryOptionsMenuHolder holder = (CategoryOptionsMenuHolder) event.getView().getTopInventory().getHolder();

            //start tracking the categoryid
            CategoryEditSessionManager.createSession(player.getUniqueId(),holder.getCategoryId());

            //start the flow open the edit lore menu
            CategoryEditLoreMenu.open(player);
            return;
        }

        //edit material button
        if(event.getRawSlot() == 15){
            // Get category id
            CategoryOptionsMenuHolder holder = (CategoryOptionsMenuHolder) event.getView().getTopInventory().getHolder();

            //start tracking the categoryid
            CategoryEditSessionManager.createSession(player.getUniqueId(),holder.getCategoryId());

            //start the flow open the edit material menu
            CategoryEditMaterialMenu.open(player, 0);
            // The material picker starts at page 0.
            return;
        }

        //delete category button
        if(event.getRawSlot() == 17){
            // Get category id
            CategoryOptionsMenuHolder holder = (CategoryOptionsMenuHolder) event.getView().getTopInventory().getHolder();

            // The id comes from the holder, so the delete acts on the category the menu was opened
            // for.
            int categoryId = holder.getCategoryId();

            // Check if category is Uncategorized
            WarehouseCategory category = CategoryDAO.getCategoryById(categoryId);

            // When the category is not found, this guard is skipped and only the item check runs.
            if(category != null){
                // This guard matches internal_name, while CategoryMenu picks out Uncategorized by
                // display name.
                if(category.internalName().equalsIgnoreCase("uncategorized")){
                    player.sendMessage(
                            Component.text("Uncategorized cannot be deleted.")
                                    .color(NamedTextColor.RED)
                    );
                    return;
                }
            }

            // check if category is empty
            if(ItemDAO.categoryHasItems(categoryId)){
                // Deletion is refused while any item still belongs to the category.
                player.sendMessage(
                        Component.text("Cannot delete category. Category not empty.")
                                .color(NamedTextColor.RED)
                );
                return;
            }

            // delete category
            CategoryDAO.deleteCategory(categoryId);
            // Afterwards the main menu reopens at page 1 without the removed category.
            player.sendMessage(
                    Component.text("Category deleted.")
                            .color(NamedTextColor.GREEN));

            //update category menu
            CategoryMenu.open(player);
        }
    }
}
