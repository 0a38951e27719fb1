package com.obrelia.rswarehouse.category.categoryedit;

import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSession;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSessionManager;
import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.WarehouseCategory;
import com.obrelia.rswarehouse.utils.RSMenuUtils;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CategoryEditLoreMenu {

    public static void open(Player player) {
        // The menu id "CATEGORY_EDIT_LORE" is what CategoryEditLoreMenuListener checks before
        // handling clicks.
        Inventory menu = Bukkit.createInventory(
            new RSMenuHolder("CATEGORY_EDIT_LORE"), 27, Component.text(" Edit Category Lore"));

        // Every slot gets a filler first, and the buttons placed below overwrite their own slots.
        for (int i = 0; i < menu.getSize(); i++) {
            menu.setItem(i, RSMenuUtils.createFillerPane());
        }

        CategoryEditSession session = CategoryEditSessionManager.getSession(player.getUniqueId());

        //Arrays for holding lore
        WarehouseCategory category = CategoryDAO.getCategoryById(session.getCategoryId());
        // When no category is found for the session's id, no menu opens.
        if (category == null) {
            return;
        }
        String[] loreLines;
        if (category.lore() == null) {
            // With no stored lore, every line starts empty, so line 0 is no longer null below and
            // later reopens keep the edits.
            loreLines = new String[] {"", "", "", "", ""};
        } else {
            // A limit of -1 keeps trailing empty lines. For example, "a\n\n" gives ["a", "", ""]
            // instead of ["a"], so blank lines saved by saveLore keep their positions.
            loreLines = category.lore().split("\n", -1);
        }

        if (session.getLore(0) == null) {
            for (int i = 0; i < 5; i++) {
                // Stored lore with fewer than five lines leaves the missing session lines null,
                // and they show as "(Empty)". Lines after the fifth are ignored.
                if (i < loreLines.length) {
                    session.setLore(i, loreLines[i]);
                }
            }
        }

        // Lore line items
        for (int i = 0; i < 5; i++) {
            ItemStack book = new ItemStack(Material.WRITABLE_BOOK);
            ItemMeta meta = book.getItemMeta();
            meta.displayName(Component.text("Lore Line " + (i+1)));
            List<Component> lore = new ArrayList<>();
            String val = session.getLore(i);
            // Null and blank lines look the same to the player.
            if (val == null || val.isBlank()) {
                lore.add(Component.text("(Empty)"));
            } else {
                lore.add(Component.text(val));
            }
            lore.add(Component.empty());
            lore.add(Component.text("Click to edit."));
            meta.lore(lore);
            book.setItemMeta(meta);
            menu.setItem(11+i, book);
        }

        // Save lore button
        menu.setItem(22, RSMenuUtils.createMenuItem(Material.LIME_WOOL, "§aSave Lore"));

        // Exit lore menu button
        menu.setItem(4, RSMenuUtils.createMenuItem(Material.OAK_DOOR, "§eBack"));

        player.openInventory(menu);
    }
}
