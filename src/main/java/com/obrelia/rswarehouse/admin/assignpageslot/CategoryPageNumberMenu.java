/*
 * Opens an anvil where an admin types the page number for the category in their
 * CategoryPageSlotSession. The confirm item in slot 0 shows the current page when there is one,
 * and the cancel item sits in slot 1. CategoryPageNumberMenuListener reads the typed text and
 * handles those two slots.
 */
package com.obrelia.rswarehouse.admin.assignpageslot;

import com.obrelia.rswarehouse.admin.adminsessions.CategoryPageSlotSession;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryPageSlotSessionManager;
import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.model.WarehouseCategory;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MenuType;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.view.AnvilView;

public class CategoryPageNumberMenu {
    
    /**
     * PageNumberMenu.TITLE has the same text, so a title check alone matches both menus. The
     * listeners also look up the player's session.
     */
    public static final String TITLE = "Page Number";
    
    public static void open(Player player) {
        
        CategoryPageSlotSession session = CategoryPageSlotSessionManager.getSession(player.getUniqueId());
        // Without a session there is no category to edit, so nothing opens.
        if (session == null) return;
        
        AnvilView view = MenuType.ANVIL.builder().title(Component.text(TITLE)).build(player);
        
        // Confirm
        ItemStack it = new ItemStack(Material.LIME_WOOL);
        ItemMeta im = it.getItemMeta();
        WarehouseCategory category = CategoryDAO.getCategoryById(session.getCategoryId());
        // Only a page above 0 is shown. In an anvil the left item's name is the starting rename
        // text, so the field is prefilled with the page, for example "3", or left empty.
        if (category != null && category.page() > 0) {
            im.displayName(Component.text(String.valueOf(category.page())));
        } else {
            im.displayName(Component.empty());
        }
        im.lore(List.of(Component.text("Save page.").color(NamedTextColor.WHITE)));
        it.setItemMeta(im);
        // The listener treats raw slot 0 as confirm and raw slot 1 as cancel, so these positions
        // must stay in step with it.
        view.setItem(0, it);

        // Cancel
        it = new ItemStack(Material.RED_WOOL);
        im = it.getItemMeta();
        im.displayName(Component.empty());
        im.lore(List.of(Component.text("Cancel").color(NamedTextColor.WHITE)));
        it.setItemMeta(im);
        view.setItem(1, it);
        
        
        view.open();
    }
    
}
