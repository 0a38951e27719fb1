/*
 * Builds and opens the 27-slot admin options chest for one category. The holder carries the
 * category id, so CategoryOptionsMenuListener knows which category a click targets. The top row is
 * light blue glass with a Back door at slot 4. The second row has five buttons at slots 9, 11, 13,
 * 15 and 17, whose positions must match the raw slots the listener checks, and the third row stays
 * empty.
 */
package com.obrelia.rswarehouse.category.categoryoptions;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Admin category management menu */
public class CategoryOptionsMenu {

    public static void open(Player player, int categoryId) {

        Inventory inv = Bukkit.createInventory(
                new CategoryOptionsMenuHolder(categoryId),
                27,
                "Category Options"
        );

        // The glass is named with a single space so that it shows no item name when hovered.
        ItemStack blueGlass = new ItemStack(Material.LIGHT_BLUE_STAINED_GLASS_PANE);
        ItemMeta blueGlassMeta = blueGlass.getItemMeta();
        blueGlassMeta.displayName(Component.text(" "));
        blueGlass.setItemMeta(blueGlassMeta);
        for (int i = 0; i <= 8; i++) {
            inv.setItem(i, blueGlass);
        }

        ItemStack backButton = new ItemStack(Material.OAK_DOOR);
        ItemMeta backButtonMeta = backButton.getItemMeta();
        backButtonMeta.displayName(Component.text("Back").color(NamedTextColor.GREEN));
        backButton.setItemMeta(backButtonMeta);
        // Back shares the header row, and the listener answers it by reopening page 1 of the
        // category list.
        inv.setItem(4, backButton);

        player.openInventory(inv);


        //edit display name button
        ItemStack editDisplayNameButton = new ItemStack(Material.NAME_TAG);
        ItemMeta editDisplayNameButtonMeta = editDisplayNameButton.getItemMeta();
        editDisplayNameButtonMeta.displayName(Component.text("Edit Display Name").color(NamedTextColor.YELLOW));
        editDisplayNameButton.setItemMeta(editDisplayNameButtonMeta);
        // Slot 9 starts the display name edit, which the listener begins by recording the category
        // in an edit session.
        inv.setItem(9, editDisplayNameButton);

        //assign page / slot button
        ItemStack pageSlotButton = new ItemStack(Material.BOOK);
        ItemMeta pageSlotButtonMeta = pageSlotButton.getItemMeta();
        pageSlotButtonMeta.displayName(Component.text("Assign Page / Slot").color(NamedTextColor.YELLOW));
        pageSlotButton.setItemMeta(pageSlotButtonMeta);
        inv.setItem(11, pageSlotButton);

        //edit lore button
        ItemStack editLoreButton = new ItemStack(Material.WRITABLE_BOOK);
        ItemMeta editLoreButtonMeta = editLoreButton.getItemMeta();
        editLoreButtonMeta.displayName(Component.text("Edit Lore").color(NamedTextColor.YELLOW));
        editLoreButton.setItemMeta(editLoreButtonMeta);
        inv.setItem(13, editLoreButton);

        //change material button
        ItemStack changeMaterialButton = new ItemStack(Material.ITEM_FRAME);
        ItemMeta changeMaterialButtonMeta = changeMaterialButton.getItemMeta();
        changeMaterialButtonMeta.displayName(Component.text("Change Material").color(NamedTextColor.YELLOW));
        changeMaterialButton.setItemMeta(changeMaterialButtonMeta);
        inv.setItem(15, changeMaterialButton);

        //Delete category button
        ItemStack deleteCategoryButton = new ItemStack(Material.BARRIER);
        ItemMeta deleteCategoryButtonMeta = deleteCategoryButton.getItemMeta();
        deleteCategoryButtonMeta.displayName(Component.text("Delete Category").color(NamedTextColor.RED));
        // The lore states rules the listener enforces on delete: the category must hold no items,
        // and the one whose internal name is uncategorized is refused as well.
        deleteCategoryButtonMeta.lore(List.of(
                Component.text("Warning!!").color(NamedTextColor.RED),
                Component.text("This cannot be undone.").color(NamedTextColor.GRAY),
                Component.empty(),
                Component.text("Category must be empty.").color(NamedTextColor.YELLOW)
        ));
        deleteCategoryButton.setItemMeta(deleteCategoryButtonMeta);
        inv.setItem(17, deleteCategoryButton);
    }
}
