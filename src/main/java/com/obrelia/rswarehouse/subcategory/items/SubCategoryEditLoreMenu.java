/*
 * Builds a 27-slot chest menu tagged SUBCATEGORY_EDIT_LORE for editing the five lore lines of an
 * existing subcategory. It reads the player's edit session and the stored category. On the first
 * open it copies the stored newline-joined lore into the session. It then shows each session line
 * as a book in slots 11–15, with Save at 22 and Back at 4. An edit session must already exist for
 * the player, and its subcategory id must resolve to a category; SubCategoryEditLoreMenuListener
 * handles the clicks.
 */
package com.obrelia.rswarehouse.subcategory.items;

import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryEditSession;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryEditSessionManager;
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

public class SubCategoryEditLoreMenu {

    public static void open(Player player) {
        Inventory menu = Bukkit.createInventory(new RSMenuHolder("SUBCATEGORY_EDIT_LORE"), 27, Component.text(" Edit SubCategory Lore"));

        for(int i = 0; i < menu.getSize(); i++){
            menu.setItem(i, RSMenuUtils.createFillerPane());
        }

        SubCategoryEditSession session =
                SubCategoryEditSessionManager.getSession(player.getUniqueId());

        WarehouseCategory category = CategoryDAO.getCategoryById(session.getSubCategoryId());

        String[] loreLines;

        if(category.lore() == null) {
            // Empty, not null, so line 0 is set below and later reopens keep the edits.
            loreLines = new String[] {"", "", "", "", ""};
        } else {
            // The limit of -1 keeps trailing empty strings, so each line keeps its position:
            // "A\n\nB\n\n" splits into five elements ["A","","B","",""] instead of three.
            loreLines = category.lore().split("\n", -1);
        }

        if(session.getLore(0) == null){
            for(int i = 0; i < 5; i++){
                // If the stored lore has fewer than five lines, the remaining session lines stay
                // null and show as "(Empty)". Lines past the fifth are ignored and are dropped on
                // the next save.
                if(i < loreLines.length){
                    session.setLore(i, loreLines[i]);
                }
            }
        }

        for (int i = 0; i < 5; i++) {

            ItemStack book = new ItemStack(Material.WRITABLE_BOOK);
            ItemMeta meta = book.getItemMeta();

            meta.displayName(Component.text("Lore Line " + (i + 1)));

            List<Component> lore = new ArrayList<>();

            // Books show session values rather than the stored lore, so chat edits that have not
            // been saved yet appear each time the menu reopens.
            String value = session.getLore(i);

            if (value == null || value.isBlank()) {
                lore.add(Component.text("(Empty)"));
            } else {
                lore.add(Component.text(value));
            }

            lore.add(Component.empty());
            lore.add(Component.text("Click to edit."));

            meta.lore(lore);
            book.setItemMeta(meta);

            // Center row in GUI
            menu.setItem(11 + i, book);
        }
        // These slots, along with 11–15 above, must match the slot numbers in the listener's
        // switch.
        menu.setItem(22, RSMenuUtils.createMenuItem(Material.LIME_WOOL, "§aSave Lore"));
        menu.setItem(4, RSMenuUtils.createMenuItem(Material.OAK_DOOR, "§eBack"));

        player.openInventory(menu);
    }
}
