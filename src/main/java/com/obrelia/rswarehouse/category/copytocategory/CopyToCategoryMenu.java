/*
 * Builds and opens a paged 54-slot chest menu that lists the warehouse categories as clickable
 * icons, for choosing where to copy an item. The top and bottom rows are filler, with arrows on
 * slots 0 and 8 when a neighbouring page exists, and categories fill slots 9 to 44. The holder
 * records the item id and page, and each icon stores its category id in persistent data, so the
 * click listener can learn both what to copy and where.
 */
package com.obrelia.rswarehouse.category.copytocategory;

import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.model.WarehouseCategory;
import com.obrelia.rswarehouse.utils.RSMenuUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class CopyToCategoryMenu {

    public static final String MENU_TITLE = "Copy To Category";

    public static void open(
            Player player,
            int itemId,
            int page
    ) {

        Inventory menu =
                Bukkit.createInventory(
                        new CopyToCategoryMenuHolder(
                                itemId,
                                page
                        ),
                        54,
                        Component.text(MENU_TITLE)
                                .color(NamedTextColor.BLUE)
                );

        ItemStack filler =
                RSMenuUtils.createFillerPane();

        // Top border row, where slots 0 and 8 may be overwritten below by page arrows.
        for (int slot = 0; slot <= 8; slot++) {
            menu.setItem(slot, filler);
        }

        for (int slot = 45; slot <= 53; slot++) {
            menu.setItem(slot, filler);
        }

        List<WarehouseCategory> categories =
                CategoryDAO.getCategories();

        List<WarehouseCategory> displayCategories =
                new ArrayList<>();

        // Every category is copied across unfiltered, in the order the DAO returns them.
        for (WarehouseCategory category : categories) {

            displayCategories.add(category);
        }

        int pageSize = 36;

        // Integer division gives the last zero-based page. With 36 categories, 35 / 36 = 0, so
        // there is one page; with 37, 36 / 36 = 1, so there are two. With none, -1 / 36 truncates
        // to 0.
        int maxPage =
                Math.max(
                        0,
                        (displayCategories.size() - 1) / pageSize
                );

        // If page is beyond maxPage, startIndex exceeds endIndex and the icon loop below adds
        // nothing, leaving only the borders.
        int startIndex =
                page * pageSize;

        int endIndex =
                Math.min(
                        startIndex + pageSize,
                        displayCategories.size()
                );

        boolean hasPrevious =
                page > 0;

        boolean hasNext =
                page < maxPage;

        if (hasPrevious) {

            menu.setItem(
                    0,
                    RSMenuUtils.createMenuItem(
                            Material.ARROW,
                            "§aPrevious Page"
                    )
            );
        }

        // Arrow display names must exactly match the strings the listener compares against, or
        // paging clicks are ignored.
        if (hasNext) {

            menu.setItem(
                    8,
                    RSMenuUtils.createMenuItem(
                            Material.ARROW,
                            "§aNext Page"
                    )
            );
        }

        int slot = 9;

        for (
                int i = startIndex;
                i < endIndex;
                i++
        ) {

            WarehouseCategory category =
                    displayCategories.get(i);

            List<String> lore =
                    new ArrayList<>();

            // Multi-line lore is stored as one newline-separated string, and a null or blank value
            // gives an icon with no lore lines.
            if (
                    category.lore() != null &&
                            !category.lore().isBlank()
            ) {

                lore.addAll(
                        Arrays.asList(
                                category.lore()
                                        .split("\n")
                        )
                );
            }

            // Material.valueOf throws IllegalArgumentException when the stored material name
            // matches no constant, and then the menu is not opened.
            ItemStack icon =
                    RSMenuUtils.createMenuItemWithLore(
                            Material.valueOf(
                                    category.material()
                            ),
                            "§a" +
                                    category.displayName(),
                            lore
                    );

            ItemMeta meta =
                    icon.getItemMeta();

            // The category id travels with the icon so the listener can read it back on click.
            meta.getPersistentDataContainer().set(
                    RSKeys.CATEGORY_ID,
                    PersistentDataType.INTEGER,
                    category.id()
            );

            icon.setItemMeta(meta);

            menu.setItem(
                    slot++,
                    icon
            );
        }

        player.openInventory(menu);
    }
}
