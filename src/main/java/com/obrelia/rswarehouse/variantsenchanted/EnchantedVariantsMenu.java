/*
 * Shows up to 36 stored enchanted variants in a six-row chest menu. Each variant's saved item is
 * rebuilt with a quantity lore line and tagged with its record id, which the click listener reads
 * to pick the variant. The top and bottom rows are filler, with a back button in slot 4.
 */
package com.obrelia.rswarehouse.variantsenchanted;

import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.EnchantedVariant;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMenuUtils;
import com.obrelia.rswarehouse.variants.dao.EnchantedVariantsDAO;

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
import org.bukkit.persistence.PersistentDataType;

public class EnchantedVariantsMenu {


    public static void open(Player player, int warehouseItemId, int parentInventoryId) {
        // The warehouse item id is embedded in the menu id so the listener can parse it back out;
        // 54 slots give six rows, with 9–44 for variants.
        Inventory inv = Bukkit.createInventory(new RSMenuHolder("ENCHANTED_VARIANTS:" + warehouseItemId),54,
                Component.text("Enchanted Variants").color(NamedTextColor.BLUE));
        ItemStack filler = RSMenuUtils.createFillerPane();

        // Slot 4 of this filler row is overwritten by the back button just below, so the filler
        // must be placed first.
        for (int i = 0; i <= 8; i++) {
            inv.setItem(i, filler);
        }
        for (int i = 45; i <= 53; i++) {
            inv.setItem(i, filler);
        }

        ItemStack backButton = RSMenuUtils.createMenuItem(Material.OAK_DOOR, "§a Back");
        inv.setItem(4, backButton);

        // Variants are looked up by parentInventoryId, while warehouseItemId only travels in the
        // menu id.
        List<EnchantedVariant> enchantedVariants = EnchantedVariantsDAO.getEnchantedVariants(parentInventoryId);

        int index = 9;
        for (EnchantedVariant variant : enchantedVariants) {
            ItemStack displayItem = ItemStackUtils.deserialize(variant.serializedItem());

            // An entry that cannot be rebuilt is skipped without using up a slot, so the next
            // variant takes its place.
            if (displayItem == null) {
                continue;
            }

            ItemMeta meta = displayItem.getItemMeta();

            // Any existing lore on the stored item is replaced. With grouping, a quantity of 12345
            // reads "Quantity: 12,345".
            List<Component> lores = new ArrayList<>();
            lores.add(Component.text("Quantity: " + String.format("%,d", variant.quantity())));
            meta.lore(lores);

            // This tag is the only link from a clicked slot back to its variant record.
            meta.getPersistentDataContainer().set(RSKeys.ENCHANTED_VARIANT_ID, PersistentDataType.INTEGER, variant.id());

            displayItem.setItemMeta(meta);

            inv.setItem(index++, displayItem); // fills in slots 9–44 incrementally

            // Once slot 44 is filled the loop stops, so variants after the 36th are not shown.
            if (index >= 45) {
                break; // leave bottom row free for navigation
            }
        }

        player.openInventory(inv);

    }
}
