/*
 * Puts the warehouse item into slot 13, where clicking it confirms the transaction. Its lore shows
 * the stock count and how many matching items the player holds, counted when the menu is built. If
 * the record or its deserialized stack is null, nothing is placed and the filler pane stays. If
 * only the meta is null, the bare stack is placed without lore.
 */
package com.obrelia.rswarehouse.item;

import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.utils.ItemStackUtils;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TransactionCenterItemBuilder {

    public static void addCenterItem(Inventory menu, Player player, WarehouseItem warehouseItem) {
        if (warehouseItem != null) {
            ItemStack item = ItemStackUtils.deserialize(warehouseItem.serializedItem());
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    // The count uses the deserialized stack as the template for what counts as a
                    // matching item.
                    long playerHas = TransactionUtils.getPlayerItemCount(player, item);

                    // Set lore
                    meta.lore(List.of(
                            Component.text("In Stock: " + String.format("%,d", warehouseItem.quantity())).color(NamedTextColor.LIGHT_PURPLE),
                            Component.text("Player Has: " + String.format("%,d", playerHas)).color(NamedTextColor.GREEN),
                            Component.text(" ").color(NamedTextColor.YELLOW),
                            Component.text("Click to complete transaction.").color(NamedTextColor.YELLOW)
                    ));

                    // Bukkit's getItemMeta returns a copy, so the edited lore only shows once the
                    // meta is set back on the stack.
                    item.setItemMeta(meta);
                }
                menu.setItem(13, item);
            }
        }
    }
}
