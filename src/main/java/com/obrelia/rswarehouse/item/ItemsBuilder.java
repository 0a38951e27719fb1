/*
 * Helpers that ItemsMenu calls in turn to make a menu icon from a WarehouseItem. buildDisplayItem
 * deserializes the stored stack, and applyDisplayName renames subcategory entries. createLore
 * starts the lore list, and the apply*Lore methods append sections to that same list.
 * applyPersistentData tags the meta with the item id that ItemsMenuListener reads on click. The
 * item itself changes only when the caller sets the lore and calls setItemMeta.
 */
package com.obrelia.rswarehouse.item;

import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.model.WarehouseCategory;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.utils.ItemStackUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class ItemsBuilder {

    /**
     * Appends a blank divider and then exactly one discovery line, chosen by which of the date and
     * the discoverer name are present.
     */
    public static void applyDiscoveryLore(
            WarehouseItem warehouseItem,
            List<Component> lore
    ) {

        // DIVIDER
        lore.add(Component.empty());

        String discoveredDate =
                null;

        if (
                warehouseItem.discoveredDate()
                        != null
        ) {

            // The stored date is expected in ISO year-month-day form, as the DAOs write it with
            // LocalDate.toString, and is shown as month-day-year.
            discoveredDate =
                    LocalDate
                            .parse(
                                    warehouseItem
                                            .discoveredDate()
                            )
                            .format(
                                    DateTimeFormatter
                                            .ofPattern(
                                                    "MM-dd-yyyy"
                                            )
                            );

        }

        // The four branches below cover every null combination. Neither value set shows "Currently
        // Undiscovered", both set show the date and the name, and either one alone shows just that
        // value.
        String discovererName =
                warehouseItem
                        .discovererName();

        // UNDISCOVERED
        if (
                discoveredDate == null
                        &&
                        discovererName == null
        ) {

            lore.add(
                    Component.text(
                            "Currently Undiscovered"
                    ).color(
                            NamedTextColor.YELLOW
                    )
            );

        }

        // NORMAL
        else if (
                discoveredDate != null
                        &&
                        discovererName != null
        ) {

            lore.add(
                    Component.text(
                            "Discovered on "
                                    + discoveredDate
                                    + " by "
                                    + discovererName
                    ).color(
                            NamedTextColor.GRAY
                    )
            );

        }

        // DATE ONLY
        else if (
                discoveredDate != null
        ) {

            lore.add(
                    Component.text(
                            "Discovered on "
                                    + discoveredDate
                    ).color(
                            NamedTextColor.GRAY
                    )
            );

        }

        // DISCOVERER ONLY
        else {

            lore.add(
                    Component.text(
                            "Discovered by "
                                    + discovererName
                    ).color(
                            NamedTextColor.GRAY
                    )
            );

        }

    }

    /**
     * The quantity is formatted with grouping separators, so 1234567 shows as "1,234,567" in an
     * English default locale.
     */
    public static void applyStockLore(
            WarehouseItem warehouseItem,
            List<Component> lore
    ) {

        lore.add(
                Component.text(
                        "In Stock: "
                                + String.format(
                                "%,d",
                                warehouseItem
                                        .quantity()
                        )
                )
        );
    }

    /**
     * Builds the lore of a subcategory entry: a click hint, then the text of the linked category,
     * or the item's own default lore when no subcategory id is set.
     */
    public static void applySubCategoryLore(
            WarehouseItem warehouseItem,
            List<Component> lore
    ) {

        // CLICK HINT
        lore.add(
                Component.text(
                        "Click to open subcategory"
                ).color(
                        NamedTextColor.GOLD
                )
        );

        String displayLore = null;

        // HAS REAL SUBCATEGORY
        if (
                warehouseItem
                        .subcategoryId()
                        != null
        ) {

            WarehouseCategory subCategory =
                    CategoryDAO.getCategoryById(
                            warehouseItem
                                    .subcategoryId()
                    );

            // If the category lookup for a subcategory id returns null, displayLore stays null and
            // only the click hint is shown.
            if (
                    subCategory != null
            ) {

                displayLore =
                        subCategory.lore();

            }

        }

        // BASE CATEGORY
        else {

            displayLore =
                    warehouseItem
                            .defaultLore();

        }

        // ADD LORE
        if (
                displayLore != null
                        &&
                        !displayLore.isBlank()
        ) {

            lore.add(
                    Component.empty()
            );

            // Stored lore uses newline characters as line breaks. Splitting with limit -1 keeps
            // empty pieces, and the blank check below drops them along with whitespace-only lines,
            // so "a\n\nb" gives two lines.
            for (String line :
                    displayLore.split(
                            "\n",
                            -1
                    )) {

                if (
                        line.isBlank()
                ) {
                    continue;
                }

                lore.add(
                        Component.text(
                                line
                        ).color(
                                NamedTextColor.GRAY
                        )
                );

            }

        }

    }
    /**
     * Starts the lore list for one icon. Normal items keep their existing lore and navigation
     * items start empty. A blank divider is added only when something was kept, so a list with no
     * existing lore does not begin with an empty line.
     */
    public static List<Component> createLore(
            ItemMeta meta,
            boolean isSubCategory
    ) {

        List<Component> lore =
                new ArrayList<>();

        // PRESERVE EXISTING LORE UNLESS
        // IT'S A NAVIGATION ITEM
        if (!isSubCategory) {

            List<Component> existingLore =
                    meta.lore();

            if (
                    existingLore != null
            ) {

                lore.addAll(
                        existingLore
                );

            }

        }

        // DIVIDER
        if (
                !lore.isEmpty()
        ) {

            lore.add(
                    Component.empty()
            );

        }

        return lore;
    }
    /**
     * Only entries linked to a subcategory are renamed, to the category's display name in white.
     * Other items, and subcategories whose lookup fails, keep the name from their serialized
     * stack.
     */
    public static void applyDisplayName(
            WarehouseItem warehouseItem,
            ItemMeta meta
    ) {

        boolean isSubCategory =
                warehouseItem
                        .subcategoryId()
                        != null;

        if (
                isSubCategory
        ) {

            WarehouseCategory subCategory =
                    CategoryDAO.getCategoryById(
                            warehouseItem
                                    .subcategoryId()
                    );

            if (subCategory != null) {

                meta.displayName(
                        Component.text(
                                subCategory
                                        .displayName()
                        ).color(
                                NamedTextColor.WHITE
                        )
                );

            }

        }

    }
    /**
     * Deserializes the stored stack and, for subcategory entries, converts it with
     * createNavigationItem. A null result is logged and returned, and ItemsMenu skips such
     * entries.
     */
    public static ItemStack buildDisplayItem(
            WarehouseItem warehouseItem
    ) {

        ItemStack item =
                ItemStackUtils.deserialize(
                        warehouseItem
                                .serializedItem()
                );

        boolean isSubCategory =
                warehouseItem
                        .subcategoryId()
                        != null;

        if (
                isSubCategory
        ) {

            item =
                    ItemStackUtils
                            .createNavigationItem(
                                    item
                            );

        }

        if (item == null) {

            Bukkit.getLogger()
                    .info("Deserialize Failed");

            return null;

        }

        return item;

    }
    /**
     * Only operators get this section: a divider, the database id, and a hint for the
     * shift-right-click that ItemsMenuListener turns into the options menu.
     */
    public static void applyOperatorLore(
            Player player,
            WarehouseItem warehouseItem,
            List<Component> lore
    ) {

        if (!player.isOp()) {
            return;
        }

        // DIVIDER
        lore.add(
                Component.empty()
        );

        // ITEM ID
        lore.add(
                Component.text(
                        "Item ID: "
                                + warehouseItem
                                .id()
                ).color(
                        NamedTextColor.DARK_GRAY
                )
        );

        // CLICK HINT
        lore.add(
                Component.text(
                        "Shift + Right Click for Item Options"
                ).color(
                        NamedTextColor.GRAY
                )
        );

    }

    /**
     * Stores the id under RSKeys.ITEM_ID as an INTEGER. ItemsMenuListener reads it back with the
     * same key and type to identify the clicked entry, so the two must stay in step.
     */
    public static void applyPersistentData(
            ItemMeta meta,
            WarehouseItem warehouseItem
    ) {

        meta.getPersistentDataContainer()
                .set(
                        RSKeys.ITEM_ID,
                        PersistentDataType.INTEGER,
                        warehouseItem.id()
                );

    }

}
