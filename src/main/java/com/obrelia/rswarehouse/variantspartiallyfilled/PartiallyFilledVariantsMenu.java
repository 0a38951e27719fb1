/*
 * Builds and opens a 54-slot chest menu that lists the partially filled variants stored under one
 * parent inventory, each shown as its deserialized item with a quantity line and its record id
 * kept in the item's persistent data. The holder id carries the item id so that
 * PartiallyFilledVariantsMenuListener can read it back when a variant or the back button is
 * clicked.
 */
package com.obrelia.rswarehouse.variantspartiallyfilled;

import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.PartiallyFilledVariant;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMenuUtils;
import com.obrelia.rswarehouse.variants.dao.PartiallyFilledVariantsDAO;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class PartiallyFilledVariantsMenu {
    public static void open(Player player, int itemId, int parentInventoryId) {
        // The holder id has the form "PARTIALLY_FILLED_VARIANTS:<itemId>"; the listener matches on
        // the prefix and parses the number after the colon, so the format must stay in step with
        // it.
        Inventory gui = Bukkit.createInventory(new RSMenuHolder("PARTIALLY_FILLED_VARIANTS:" + itemId), 54, Component.text("Partially Filled Variants").color(NamedTextColor.BLUE));

        ItemStack filler = RSMenuUtils.createFillerPane();
        for (int i = 0; i <= 8; i++) {
            gui.setItem(i, filler);
        }
        for (int i = 45; i <= 53; i++) {
            gui.setItem(i, filler);
        }

        // Slot 4 sits in the filler row and is the back button the listener checks for.
        gui.setItem(4, RSMenuUtils.createMenuItem(Material.OAK_DOOR, "§a Back"));

        List<PartiallyFilledVariant> partiallyFilledVariants = PartiallyFilledVariantsDAO.getPartiallyFilledVariants(parentInventoryId);

        // Variants fill slots 9 to 44 only, between the two filler rows, so at most 36 are shown
        // and the rest are dropped.
        int currentSlot = 9;
        for (PartiallyFilledVariant variant : partiallyFilledVariants) {
            ItemStack variantItem = ItemStackUtils.deserialize(variant.serializedItem());
            if (variantItem == null) {
                // A variant whose stored item cannot be deserialized is skipped without using up a
                // slot.
                continue;
            }

            ItemMeta meta = variantItem.getItemMeta();
            List<Component> lore = new ArrayList<>();
            // The lore set here replaces any lore the stored item had; for example, a quantity of
            // 1234567 shows as "1,234,567".
            lore.add(Component.text("Quantity: " + String.format("%,d", variant.quantity())));
            meta.lore(lore);

            PersistentDataContainer pdc = meta.getPersistentDataContainer();
            // The listener reads this id to tell which variant was clicked; filler panes and the
            // back button carry no id.
            pdc.set(RSKeys.PARTIALLY_FILLED_VARIANT_ID, PersistentDataType.INTEGER, variant.id());

            variantItem.setItemMeta(meta);

            gui.setItem(currentSlot, variantItem);
            currentSlot++;

            if (currentSlot >= 45) {
                break;
            }
        }

        player.openInventory(gui);
    }
}
