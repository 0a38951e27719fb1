package com.obrelia.rswarehouse.utils;

import com.obrelia.rswarehouse.constants.RSConstants;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the buttons and filler panes of the menus. Names and lore are legacy § strings, and
 * getDisplayName reads the same string back, which the listeners compare ("§aPrevious Page").
 */
public final class RSMenuUtils {

    private RSMenuUtils() {
    }

    /**
     * The name is a single space, so the pane shows no item name when hovered.
     */
    public static ItemStack createFillerPane() {
        return createMenuItem(RSConstants.MENU_FILLER_MATERIAL, " ");
    }

    public static ItemStack createMenuItem(Material material, String name) {
        return createMenuItem(new ItemStack(material), name);
    }

    /**
     * Works on a copy of the base item, so its meta (enchantments, damage, contents) is kept and
     * only the name changes; the base item itself is left as it was.
     */
    public static ItemStack createMenuItem(ItemStack baseItem, String name) {
        ItemStack item = baseItem.clone();
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            meta.setDisplayName(name);
            // getItemMeta hands out a copy, so the name only shows once the meta is written back.
            item.setItemMeta(meta);
        }

        return item;
    }

    /**
     * One lore line per list entry; an empty list gives an item without lore.
     */
    public static ItemStack createMenuItemWithLore(Material material, String name, List<String> lore) {
        ItemStack item = createMenuItem(material, name);
        ItemMeta meta = item.getItemMeta();

        if (meta != null) {
            meta.setLore(lore);
            item.setItemMeta(meta);
        }

        return item;
    }
}
