/*
 * Opens an anvil view titled TITLE, where the player types a new subcategory's internal name into
 * the rename field. Green wool in slot 0 acts as confirm and red wool in slot 1 as cancel.
 * SubCategoryInternalNameMenuListener recognises the view by its title and reads the rename text.
 */
package com.obrelia.rswarehouse.subcategory.items;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MenuType;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.view.AnvilView;

public class SubCategoryInternalNameMenu {

    /**
     * The listener matches the view by looking for this text in the title, so both sides change
     * together.
     */
    public static final String TITLE = "SubCat Internal Name";

    public static void open(Player player) {

        AnvilView view = MenuType.ANVIL
                .builder()
                .title(Component.text(TITLE))
                .build(player);

        // ===== CONFIRM BUTTON =====
        ItemStack confirm = new ItemStack(Material.LIME_WOOL);
        ItemMeta meta = confirm.getItemMeta();
        meta.displayName(Component.text(""));
        meta.lore(List.of(Component.text("Save and proceed to material picker.").color(NamedTextColor.WHITE)));
        confirm.setItemMeta(meta);
        // Slots 0 and 1 here are the raw slots the listener checks for confirm and cancel.
        view.setItem(0, confirm);

        // ===== CANCEL BUTTON =====
        ItemStack cancel = new ItemStack(Material.RED_WOOL);
        ItemMeta metacancel = cancel.getItemMeta();
        metacancel.displayName(Component.text(""));
        metacancel.lore(List.of(Component.text("Cancel").color(NamedTextColor.WHITE)));
        cancel.setItemMeta(metacancel);
        view.setItem(1, cancel);

        view.open();
    }
}
