/*
 * Adds buttons in slots 0–2 that lead to variant menus for the item's inventoryId. Slot 0 is for
 * damaged variants. Slot 1 is for enchanted variants, and slot 2 for partially filled ones only
 * when there are no enchanted variants, so those two never both appear. Each button stores the
 * inventoryId in its persistent data under a key for its variant type. The click handler checks
 * that key to tell a button from a filler pane. Nothing is added when the item or its inventoryId
 * is null.
 */
package com.obrelia.rswarehouse.item;

import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMenuUtils;
import com.obrelia.rswarehouse.variants.dao.DamagedVariantsDAO;
import com.obrelia.rswarehouse.variants.dao.EnchantedVariantsDAO;
import com.obrelia.rswarehouse.variants.dao.PartiallyFilledVariantsDAO;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class TransactionVariantBuilder {

    public static void addVariantButtons(Inventory menu, WarehouseItem warehouseItem) {

        if (warehouseItem != null && warehouseItem.inventoryId() != null) {

            // Enchanted Variant Button
            if (EnchantedVariantsDAO.hasEnchantedVariants(warehouseItem.inventoryId())) {

                ItemStack enchantedIcon =
                        ItemStackUtils.deserialize(warehouseItem.serializedItem());

                if (enchantedIcon != null) {
                    ItemMeta meta = enchantedIcon.getItemMeta();
                    if (meta != null) {
                        // Unbreaking with HIDE_ENCHANTS gives the icon the enchantment glint
                        // without listing an enchantment; the true argument lets the level ignore
                        // normal limits.
                        meta.addEnchant(Enchantment.UNBREAKING, 1, true);
                        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                        enchantedIcon.setItemMeta(meta);
                    }

                    ItemStack menuIcon =
                            RSMenuUtils.createMenuItem(enchantedIcon, "§eView Enchanted Variants");

                    ItemMeta menuMeta = menuIcon.getItemMeta();

                    // TransactionVariantHandler requires this key on whatever sits in slot 1
                    // before it opens the enchanted menu.
                    menuMeta.getPersistentDataContainer().set(
                            RSKeys.ENCHANTED_VARIANT_ID,
                            PersistentDataType.INTEGER,
                            warehouseItem.inventoryId()
                    );

                    if (menuMeta != null) {
                        menuMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                        menuIcon.setItemMeta(menuMeta);
                    }

                    menu.setItem(1, menuIcon);
                }

            } else if (PartiallyFilledVariantsDAO.hasPartiallyFilledVariants(warehouseItem.inventoryId())) {

                // Partially Filled Variant Button (only if no Enchanted variants exist)
                ItemStack partiallyFilledIcon =
                        ItemStackUtils.deserialize(warehouseItem.serializedItem());

                if (partiallyFilledIcon != null) {
                    ItemStack menuIcon =
                            RSMenuUtils.createMenuItem(partiallyFilledIcon, "§eView Partially Filled Variants");

                    ItemMeta menuMeta = menuIcon.getItemMeta();

                    // TransactionVariantHandler checks this key before opening the partially
                    // filled menu from slot 2.
                    menuMeta.getPersistentDataContainer().set(
                            RSKeys.PARTIALLY_FILLED_VARIANT_ID,
                            PersistentDataType.INTEGER,
                            warehouseItem.inventoryId()
                    );

                    if (menuMeta != null) {
                        menuMeta.addItemFlags(
                                ItemFlag.HIDE_ATTRIBUTES,
                                ItemFlag.HIDE_ADDITIONAL_TOOLTIP
                        );
                        menuIcon.setItemMeta(menuMeta);
                    }

                    menu.setItem(2, menuIcon);
                }
            }
        }

        //DAMAGED VARIANT BUTTON
        if (warehouseItem != null
                && warehouseItem.inventoryId() != null
                && DamagedVariantsDAO.hasDamagedVariants(warehouseItem.inventoryId())) {

            ItemStack damagedIcon =
                    ItemStackUtils.deserialize(warehouseItem.serializedItem());

            // An anvil stands in when the stored item can't be deserialized.
            if (damagedIcon == null) {
                damagedIcon = new ItemStack(Material.ANVIL); // fallback
            }

            // Force visual damage (50%)
            if (damagedIcon.getItemMeta() instanceof Damageable damageable) {
                int maxDurability = damagedIcon.getType().getMaxDurability();
                damageable.setDamage(maxDurability / 2);
                damagedIcon.setItemMeta(damageable);
            } else {
                // Not a damageable type, use anvil instead
                damagedIcon = new ItemStack(Material.ANVIL);
            }

            ItemStack menuIcon =
                    RSMenuUtils.createMenuItem(damagedIcon, "§eView Damaged Variants");

            ItemMeta menuMeta = menuIcon.getItemMeta();

            if (menuMeta != null) {
                menuMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                // This key lets the handler accept a click on slot 0 as the damaged-variants
                // button.
                menuMeta.getPersistentDataContainer().set(
                        RSKeys.DAMAGED_VARIANT_ID,
                        PersistentDataType.INTEGER,
                        warehouseItem.inventoryId()
                );
                menuIcon.setItemMeta(menuMeta);
            }

            menu.setItem(0, menuIcon);
        }
    }
}
