/*
 * Builds a 27-slot confirmation screen for deleting one warehouse item. Every slot gets a filler
 * pane, the item's stored stack is previewed in the centre, and red and lime wool buttons sit on
 * either side of it. The holder carries the item id, so the click listener acts on the right item.
 */
package com.obrelia.rswarehouse.item.deleteitem;

import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMenuUtils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DeleteConfirmationMenu {

    public static void open(Player player, int itemId) {

        WarehouseItem item = ItemDAO.getItemById(itemId);

        // A missing item sends a message and opens no menu.
        if (item == null) {
            player.sendMessage("§cUnable to locate warehouse item.");
            return;
        }

        Inventory inventory = Bukkit.createInventory(
                new DeleteConfirmationMenuHolder(itemId),
                27,
                Component.text("Delete Item?")
                        .color(NamedTextColor.RED)
        );

        ItemStack filler = RSMenuUtils.createFillerPane();

        for (int i = 0; i < 27; i++) {
            inventory.setItem(i, filler);
        }

        // Center item preview
        ItemStack preview = ItemStackUtils.deserialize(item.serializedItem());

        // A stack that fails to deserialize leaves the filler pane in slot 13.
        if (preview != null) {
            inventory.setItem(13, preview);
        }

        inventory.setItem(11, RSMenuUtils.createMenuItem(Material.RED_WOOL, "§cCancel"));
        inventory.setItem(15, RSMenuUtils.createMenuItem(Material.LIME_WOOL, "§aDelete"));

        player.openInventory(inventory);
    }
}
