/*
 * Builds the 27-slot SUBCATEGORY_LORE menu showing the five lore lines of a subcategory being
 * created. Lines come only from the player's creation session, with no database read. Books go in
 * slots 11–15, Create in 22 and Back in 4. A creation session must exist for the player, and
 * SubCategoryLoreMenuListener handles the clicks.
 */
package com.obrelia.rswarehouse.subcategory.items;

import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryCreationSession;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryCreationSessionManager;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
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

public class SubCategoryLoreMenu {

    public static void open(Player player) {

        Inventory menu = Bukkit.createInventory(new RSMenuHolder("SUBCATEGORY_LORE"), 27, Component.text("SubCategory Lore"));

        for(int i = 0; i < menu.getSize(); i++){
            menu.setItem(i, RSMenuUtils.createFillerPane());
        }

        SubCategoryCreationSession session =
                SubCategoryCreationSessionManager.getSession(player.getUniqueId());

        for (int i = 0; i < 5; i++) {

            ItemStack book = new ItemStack(Material.WRITABLE_BOOK);
            ItemMeta meta = book.getItemMeta();

            meta.displayName(Component.text("Lore Line " + (i + 1)));

            List<Component> lore = new ArrayList<>();

            // Lines are null until entered in chat. Null and blank lines both show as "(Empty)".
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
        // These slots must match the switch in SubCategoryLoreMenuListener.
        menu.setItem(22, RSMenuUtils.createMenuItem(Material.LIME_WOOL, "§aCreate SubCategory"));
        menu.setItem(4, RSMenuUtils.createMenuItem(Material.OAK_DOOR, "§eBack"));

        player.openInventory(menu);
    }
}
