/*
 * Builds the 27-slot lore editor for a category being created. Every slot first gets a filler
 * pane. Slots 11 to 15 then get one writable book per lore line showing the session's pending
 * text, slot 22 gets a create button and slot 4 a back button. The inventory is tagged with the
 * RSMenuHolder id "CATEGORY_LORE", which CategoryLoreMenuListener uses to recognise it and map
 * these same slot numbers to actions.
 */
package com.obrelia.rswarehouse.category.categorycreation;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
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

public class CategoryLoreMenu {

    public static void open(final Player player) {

        final Inventory menu = Bukkit.createInventory(
                new RSMenuHolder("CATEGORY_LORE"),
                27,
                Component.text("Category Lore")
        );

        // Filling every slot first means the buttons below overwrite filler only in their own
        // slots, and every other slot shows a pane.
        for (int i = 0; i < menu.getSize(); i++) {
            menu.setItem(i, RSMenuUtils.createFillerPane());
        }

        final GuiSession session =
                GuiSessionManager.getSession(player);

        // There are five lines, indexes 0 to 4, matching the five book slots the listener handles
        // and the five lines joined at creation.
        for (int i = 0; i < 5; i++) {

            final ItemStack item =
                    new ItemStack(Material.WRITABLE_BOOK);

            final ItemMeta meta = item.getItemMeta();

            meta.displayName(
                    Component.text("Lore Line " + (i + 1))
            );

            final List<Component> lore = new ArrayList<>();

            final String value =
                    session.getPendingCategoryLore(i);

            // Null or whitespace-only text shows as "(Empty)", so a line of spaces looks empty
            // here even though it is stored as typed.
            if (value != null && !value.isBlank()) {
                lore.add(Component.text(value));
            } else {
                lore.add(Component.text("(Empty)"));
            }

            lore.add(Component.empty());
            lore.add(Component.text("Click to edit."));

            meta.lore(lore);

            item.setItemMeta(meta);

            // Line index i goes to slot 11 + i, so index 2 sits in slot 13. Changing this offset
            // means moving the listener's cases too.
            menu.setItem(11 + i, item);
        }

        menu.setItem(
                22,
                RSMenuUtils.createMenuItem(
                        Material.LIME_WOOL,
                        "§aCreate Category"
                )
        );

        menu.setItem(
                4,
                RSMenuUtils.createMenuItem(
                        Material.OAK_DOOR,
                        "§eBack"
                )
        );

        player.openInventory(menu);
    }
}
