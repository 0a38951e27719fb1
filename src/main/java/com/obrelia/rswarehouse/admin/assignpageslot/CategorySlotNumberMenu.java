/*
 * Opens the second anvil of the category placement flow, where the slot number is typed. The
 * confirm item in slot 0 is prefilled with the category's current slot if that is above 0, and
 * slot 1 holds an unnamed cancel item. It needs the CategoryPageSlotSession that the page step
 * already filled in.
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

public class CategorySlotNumberMenu {
    
    /**
     * SlotNumberMenu.TITLE has the same text, so the listeners also rely on the session to tell
     * the two anvils apart.
     */
    public static final String TITLE = "Slot Number";
    
    public static void open(Player player) {
        
        CategoryPageSlotSession session = CategoryPageSlotSessionManager.getSession(player.getUniqueId());
        // Nothing opens without a session.
        if (session == null) return;
        
        AnvilView view = MenuType.ANVIL.builder().title(Component.text(TITLE)).build(player);
        
        // Confirm
        ItemStack it = new ItemStack(Material.LIME_WOOL);
        ItemMeta im = it.getItemMeta();
        WarehouseCategory category = CategoryDAO.getCategoryById(session.getCategoryId());
        // A stored slot of 0 or below is left out, so the rename field starts empty.
        if (category != null && category.slot() > 0) {
            im.displayName(Component.text(String.valueOf(category.slot())));
        } else {
            im.displayName(Component.empty());
        }
        im.lore(List.of(Component.text("Save slot.").color(NamedTextColor.WHITE)));
        it.setItemMeta(im);
        view.setItem(0, it);

        // Cancel
        it = new ItemStack(Material.RED_WOOL);
        im = it.getItemMeta();
        // The cancel item gets an empty name and, unlike the page menu's, no lore line.
        im.displayName(Component.empty());
        it.setItemMeta(im);
        view.setItem(1, it);
        
        
        view.open();
    }
    
}
