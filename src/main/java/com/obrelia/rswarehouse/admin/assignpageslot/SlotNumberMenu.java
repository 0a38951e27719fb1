/*
 * Opens the anvil where an item's slot number is typed, after the page step of the same
 * PageSlotAssignmentSession. The item is looked up by the session's item id, and its current slot,
 * when not null, becomes the confirm item's name. Slot 0 holds the confirm wool and slot 1 an
 * unnamed cancel wool.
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

public class SlotNumberMenu {
    
    /**
     * Shares its text with CategorySlotNumberMenu.TITLE, so anything matching on the title also
     * needs the player's session.
     */
    public static final String TITLE = "Slot Number";
    
    public static void open(Player player) {
        
        PageSlotAssignmentSession session = PageSlotAssignmentSessionManager.getSession(player.getUniqueId());
        // Nothing opens if the player has no session.
        if (session == null) return;
        // This may return null, and then the field simply starts empty.
        WarehouseItem itemValues = ItemDAO.getItemById(session.getItemId());
        
        AnvilView view = MenuType.ANVIL.builder().title(Component.text(TITLE)).build(player);
        
        // Confirm
        ItemStack it = new ItemStack(Material.LIME_WOOL);
        ItemMeta im = it.getItemMeta();
        // slot() can be null. In that case, or when the item is missing, the confirm name is
        // empty.
        if (itemValues != null && itemValues.slot() != null) {
            im.displayName(Component.text(String.valueOf(itemValues.slot())));
        } else {
            im.displayName(Component.empty());
        }
        im.lore(List.of(Component.text("Save slot.").color(NamedTextColor.WHITE)));
        it.setItemMeta(im);
        view.setItem(0, it);

        // Cancel
        it = new ItemStack(Material.RED_WOOL);
        im = it.getItemMeta();
        // The cancel item has an empty name and no lore.
        im.displayName(Component.empty());
        it.setItemMeta(im);
        view.setItem(1, it);
        
        
        view.open();
    }
    
}
