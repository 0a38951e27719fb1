/*
 * Opens an anvil for renaming an existing subcategory. Slot 0 holds lime wool named with the
 * current display name, and slot 1 holds red wool with an empty name.
 * SubCategoryEditDisplayNameMenuListener finds this view by the TITLE text and treats raw slots 0
 * and 1 as save and cancel.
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

public class SubCategoryEditDisplayNameMenu {

    public static final String TITLE = "Edit Display Name";

    /**
     * The current display name is placed verbatim as plain component text on the save button.
     */
    public static void open(Player player, String currentDisplayName) {
        AnvilView view = MenuType.ANVIL.builder()
                .title(Component.text(TITLE))
                .build(player);

        // Slot 0: Save; the rename field mirrors this item's name
        ItemStack confirm = new ItemStack(Material.LIME_WOOL);
        ItemMeta meta = confirm.getItemMeta();
        meta.displayName(Component.text(currentDisplayName)); // <- prefill rename box
        meta.lore(List.of(Component.text("§aSave display name.")
                .color(NamedTextColor.WHITE)));
        confirm.setItemMeta(meta);
        view.setItem(0, confirm);

        // Slot 1: Cancel = return to Options Menu
        ItemStack cancel = new ItemStack(Material.RED_WOOL);
        ItemMeta metacancel = cancel.getItemMeta();
        metacancel.displayName(Component.text(""));
        metacancel.lore(List.of(Component.text("Cancel")
                .color(NamedTextColor.WHITE)));
        cancel.setItemMeta(metacancel);
        // Slot 1 is the anvil's second input; its item only acts as the cancel button.
        view.setItem(1, cancel);

        view.open();
    }
}
