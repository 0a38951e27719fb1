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

/**
 * Second step of subcategory creation, after the internal name: an anvil whose rename text
 * becomes the display name.
 */
public class SubCategoryDisplayNameMenu {

    public static final String TITLE = "SubCat Display Name";

    public static void open(Player player) {
        AnvilView view = MenuType.ANVIL.builder()
                .title(Component.text(TITLE))
                .build(player);

        // Slot 0: Lime wool to save and proceed
        ItemStack confirm = new ItemStack(Material.LIME_WOOL);
        ItemMeta meta = confirm.getItemMeta();
        // The rename box starts from the first item's name, so an empty name gives the player a
        // blank field.
        meta.displayName(Component.text(""));
        meta.lore(List.of(Component.text("Save and proceed to material picker.").color(NamedTextColor.WHITE)));
        confirm.setItemMeta(meta);
        // Slot 0 is the anvil's left input. The listener treats a raw-slot 0 click as save and a
        // raw-slot 1 click as cancel.
        view.setItem(0, confirm);

        // Slot 1: Red wool to cancel
        ItemStack cancel = new ItemStack(Material.RED_WOOL);
        ItemMeta metacancel = cancel.getItemMeta();
        metacancel.displayName(Component.text(""));
        metacancel.lore(List.of(Component.text("Cancel").color(NamedTextColor.WHITE)));
        cancel.setItemMeta(metacancel);
        view.setItem(1, cancel);


        view.open();
    }
}
