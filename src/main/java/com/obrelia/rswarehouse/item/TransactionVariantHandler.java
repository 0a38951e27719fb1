/*
 * Routes clicks on slots 0, 1 and 2 to the damaged, enchanted and partially filled variant menus,
 * passing the item's id and inventoryId. A slot matches only if the clicked stack carries the key
 * that TransactionVariantBuilder set for that slot. It returns true only when it opened a menu, so
 * the listener goes on for every other click.
 */
package com.obrelia.rswarehouse.item;

import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.variantsdamaged.DamagedVariantsMenu;
import com.obrelia.rswarehouse.variantsenchanted.EnchantedVariantsMenu;
import com.obrelia.rswarehouse.variantspartiallyfilled.PartiallyFilledVariantsMenu;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class TransactionVariantHandler {

    public static boolean handle(Player player, int slot, ItemStack clicked, WarehouseItem warehouseItem) {

        // An empty slot or a stack without meta can't carry a variant key.
        if (clicked == null || !clicked.hasItemMeta()) return false;

        PersistentDataContainer pdc =
                clicked.getItemMeta().getPersistentDataContainer();

        // ===== Damaged Variant =====
        if (slot == 0) {

            // Only the key's presence is checked; the ids passed on come from the warehouse
            // record, not from the stored value.
            if (!pdc.has(RSKeys.DAMAGED_VARIANT_ID, PersistentDataType.INTEGER))
                return false;

            DamagedVariantsMenu.open(
                    player,
                    warehouseItem.id(),
                    warehouseItem.inventoryId()
            );

            return true;
        }

        // ===== Enchanted Variant =====
        if (slot == 1) {

            if (!pdc.has(RSKeys.ENCHANTED_VARIANT_ID, PersistentDataType.INTEGER))
                return false;

            EnchantedVariantsMenu.open(
                    player,
                    warehouseItem.id(),
                    warehouseItem.inventoryId()
            );

            return true;
        }

        // ===== Partially Filled Variant =====
        if (slot == 2) {

            if (!pdc.has(RSKeys.PARTIALLY_FILLED_VARIANT_ID, PersistentDataType.INTEGER))
                return false;

            PartiallyFilledVariantsMenu.open(
                    player,
                    warehouseItem.id(),
                    warehouseItem.inventoryId()
            );

            return true;
        }

        return false;
    }
}
