/*
 * Builds and opens a single-page 54-slot chest menu of warehouse categories for choosing where to
 * move an item. The category named "Uncategorized", matched in any case, is taken out of the grid
 * and shown alone at slot 4, the middle of the top border. The rest fill up to four rows between
 * the borders, nine to a row, with a partial last row centred. Each icon hides attribute tooltips
 * and stores its category id in persistent data, and the holder records the item id, which
 * together give the click handler the move's source and target.
 */
package com.obrelia.rswarehouse.category.movetocategory;

import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.model.WarehouseCategory;
import com.obrelia.rswarehouse.utils.MenuAutoCenterAndPagenation;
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
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class MoveToCategoryMenu {

    public static final String MENU_TITLE =
            "Move Item To Category";

    public static void open(
            Player player,
            int itemId
    ) {

        Inventory menu =
                Bukkit.createInventory(
                        new MoveToCategoryMenuHolder(
                                itemId
                        ),
                        54,
                        Component.text(
                                        MENU_TITLE
                                )
                                .color(
                                        NamedTextColor.BLUE
                                )
                );

        ItemStack filler =
                RSMenuUtils.createFillerPane();

        // =====================================
        // TOP ROW BORDER
        // =====================================

        for (
                int slot = 0;
                slot <= 8;
                slot++
        ) {

            menu.setItem(
                    slot,
                    filler
            );
        }

        // =====================================
        // BOTTOM ROW BORDER
        // =====================================

        for (
                int slot = 45;
                slot <= 53;
                slot++
        ) {

            menu.setItem(
                    slot,
                    filler
            );
        }

        List<WarehouseCategory> categories =
                CategoryDAO.getCategories();

        // Stays null when no category matches, and then slot 4 keeps its filler pane.
        WarehouseCategory uncategorized =
                null;

        List<WarehouseCategory> displayCategories =
                new ArrayList<>();

        for (
                WarehouseCategory category
                        : categories
        ) {

            // If several categories match, each is left out of the grid and the last one seen is
            // the one shown at slot 4.
            if (
                    category.displayName()
                            .equalsIgnoreCase(
                                    "Uncategorized"
                            )
            ) {

                uncategorized =
                        category;

                continue;
            }

            displayCategories.add(
                    category
            );
        }

        // =====================================
        // CATEGORY ITEMS
        // =====================================

        int categoryIndex = 0;

        // Four rows of nine hold at most 36 categories, and with more the loop ends after row 3
        // and the rest get no slot. With 11 categories, row 0 takes 9, row 1 takes the other 2,
        // and the loop breaks at row 2 when none remain.
        for (
                int row = 0;
                row < 4;
                row++
        ) {

            int remaining =
                    displayCategories.size()
                            - categoryIndex;

            if (remaining <= 0) {

                break;
            }

            int itemsThisRow =
                    remaining > 9
                            ? 9
                            : remaining;

            // The returned values are used as column positions and added to the row's first slot.
            List<Integer> rowSlots =
                    MenuAutoCenterAndPagenation
                            .getCenteredRowSlots(
                                    itemsThisRow
                            );

            // A full row is pinned to every column in order rather than taken from the centring
            // helper.
            if (itemsThisRow == 9) {

                rowSlots = List.of(
                        0, 1, 2, 3, 4,
                        5, 6, 7, 8
                );
            }

            // Row 0 starts at slot 9 and row 3 at slot 36, so with columns 0 to 8 the grid fills
            // slots 9 to 44, between the border rows.
            int rowOffset =
                    9 + (row * 9);

            for (
                    int slot
                            : rowSlots
            ) {

                // Stops the row if the helper returns more slots than categories remain.
                if (
                        categoryIndex
                                >= displayCategories.size()
                ) {

                    break;
                }

                WarehouseCategory category =
                        displayCategories.get(
                                categoryIndex
                        );

                List<String> lore =
                        new ArrayList<>();

                // Lore is one newline-separated string, and null or blank gives an icon with no
                // lore.
                if (
                        category.lore() != null
                                && !category.lore()
                                .isBlank()
                ) {

                    lore.addAll(
                            Arrays.asList(
                                    category.lore()
                                            .split("\n")
                            )
                    );
                }

                // Material.valueOf throws IllegalArgumentException for a material name that
                // matches no constant, and then the menu is not opened.
                ItemStack icon =
                        RSMenuUtils
                                .createMenuItemWithLore(

                                        Material.valueOf(
                                                category.material()
                                        ),

                                        "§a"
                                                + category
                                                .displayName(),

                                        lore
                                );

                ItemMeta meta =
                        icon.getItemMeta();

                if (meta != null) {

                    // Hides the material's attribute and extra tooltip lines so that only the name
                    // and lore show.
                    meta.addItemFlags(
                            ItemFlag.HIDE_ATTRIBUTES,
                            ItemFlag.HIDE_ADDITIONAL_TOOLTIP
                    );

                    meta.getPersistentDataContainer()
                            .set(

                                    RSKeys.CATEGORY_ID,

                                    PersistentDataType.INTEGER,

                                    category.id()
                            );

                    icon.setItemMeta(
                            meta
                    );
                }

                menu.setItem(

                        rowOffset + slot,

                        icon
                );

                // Advances only after an icon is placed, so the next row's remaining count is
                // correct.
                categoryIndex++;
            }
        }

        // =====================================
        // UNCATEGORIZED ITEM
        // =====================================

        if (uncategorized != null) {

            // Built without lore, unlike the grid icons.
            ItemStack icon =
                    RSMenuUtils.createMenuItem(

                            Material.valueOf(
                                    uncategorized.material()
                            ),

                            "§a"
                                    + uncategorized
                                    .displayName()
                    );

            ItemMeta meta =
                    icon.getItemMeta();

            if (meta != null) {

                meta.addItemFlags(
                        ItemFlag.HIDE_ATTRIBUTES,
                        ItemFlag.HIDE_ADDITIONAL_TOOLTIP
                );

                meta.getPersistentDataContainer()
                        .set(

                                RSKeys.CATEGORY_ID,

                                PersistentDataType.INTEGER,

                                uncategorized.id()
                        );

                icon.setItemMeta(
                        meta
                );
            }

            // Slot 4 is the centre of the top border row, and the icon replaces the filler pane
            // there.
            menu.setItem(
                    4,
                    icon
            );
        }

        player.openInventory(
                menu
        );
    }
}
