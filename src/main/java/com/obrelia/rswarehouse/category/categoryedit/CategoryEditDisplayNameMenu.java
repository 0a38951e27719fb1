/*
 * Opens an anvil screen for renaming a category, with a button item in each of the two input
 * slots. The item in slot 0 is named with the current display name, so the anvil's rename field
 * starts from that text. Slot 1 holds the cancel item. The listener recognises this screen by
 * finding TITLE in the view's title, so the title text and the listener's check must stay in step.
 */
package com.obrelia.rswarehouse.category.categoryedit;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MenuType;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.view.AnvilView;

public class CategoryEditDisplayNameMenu {

    /**
     * The listener matches views by searching their title for this text, so changing it changes
     * which anvils the listener handles.
     */
    public static final String TITLE = "Edit Display Name";

    public static void open(Player player, String currentDisplayName) {
        AnvilView view = MenuType.ANVIL.builder().title(Component.text(TITLE)).build(player);

        ItemStack saveItem = new ItemStack(Material.LIME_WOOL);
        ItemMeta saveMeta = saveItem.getItemMeta();
        saveMeta.displayName(Component.text(currentDisplayName));
        saveMeta.lore(List.of(Component.text("§aSave display name.").color(NamedTextColor.WHITE)));
        saveItem.setItemMeta(saveMeta);
        // Slot 0 is the slot the listener treats as save, and it reads the typed name from the
        // anvil's rename field when that slot is clicked.
        view.setItem(0, saveItem);

        ItemStack cancelItem = new ItemStack(Material.RED_WOOL);
        ItemMeta cancelMeta = cancelItem.getItemMeta();
        // An empty name keeps the cancel item from showing a visible title, so only its "Cancel"
        // lore shows.
        cancelMeta.displayName(Component.text(""));
        cancelMeta.lore(List.of(Component.text("Cancel").color(NamedTextColor.WHITE)));
        cancelItem.setItemMeta(cancelMeta);
        view.setItem(1, cancelItem);

        view.open();
    }
}
