/*
 * Opens an anvil for typing an item's page number, for a player holding a
 * PageSlotAssignmentSession. The item is looked up again by the session's item id, and its current
 * page, if set, becomes the confirm item's name and so the starting rename text. Slot 0 confirms
 * and slot 1 cancels, and PageNumberMenuListener handles both.
 */
package com.obrelia.rswarehouse.admin.assignpageslot;

import com.obrelia.rswarehouse.admin.adminsessions.PageSlotAssignmentSession;
import com.obrelia.rswarehouse.admin.adminsessions.PageSlotAssignmentSessionManager;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.model.WarehouseItem;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MenuType;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.view.AnvilView;

public class PageNumberMenu {
    
    /**
     * The same text as CategoryPageNumberMenu.TITLE, so title matching in listeners cannot tell
     * the two apart.
     */
    public static final String TITLE = "Page Number";
    
    public static void open(Player player) {
        
        PageSlotAssignmentSession session = PageSlotAssignmentSessionManager.getSession(player.getUniqueId());
        if (session == null) return;
        // This can be null if the item no longer exists; the menu still opens, just with an empty
        // field.
        WarehouseItem itemValues = ItemDAO.getItemById(session.getItemId());
        
        AnvilView view = MenuType.ANVIL.builder().title(Component.text(TITLE)).build(player);
        
        // Confirm
        ItemStack it = new ItemStack(Material.LIME_WOOL);
        ItemMeta im = it.getItemMeta();
        // page() is checked for null, so an item with no page shows an empty name. A stored 0
        // would still be shown.
        if (itemValues != null && itemValues.page() != null) {
            im.displayName(Component.text(String.valueOf(itemValues.page())));
        } else {
            im.displayName(Component.empty());
        }
        im.lore(List.of(Component.text("Save page.").color(NamedTextColor.WHITE)));
        it.setItemMeta(im);
        // The listener relies on confirm being raw slot 0 and cancel being raw slot 1.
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
