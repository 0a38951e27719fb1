/*
 * Builds and opens the 54-slot category chest for one page. The top row, slots 0-8, is a header of
 * filler glass with the Auto Deposit button at 2, the Uncategorized category at 4 and paging
 * arrows at 0 and 8; slots 9-53 hold the other categories. Categories with a positive page and
 * slot appear at that slot on that page, while those without one are packed from slot 9 onto the
 * page after the highest assigned page. Each category item stores its id under RSKeys.CATEGORY_ID,
 * and the holder records menu id CATEGORIES and the page, which CategoryMenuListener reads to
 * route clicks.
 */
package com.obrelia.rswarehouse.category.categorymenu;

import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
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
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/** Displays the category selection menu */
public class CategoryMenu {

    public static final String MENU_TITLE = "Categories";

    /**
     * Opens the first page.
     */
    public static void open(Player player) {
        open(player, 1);
    }

    public static void open(Player player, int page) {

        // The menu id and page stored on the holder are how CategoryMenuListener recognises this
        // inventory and works out the neighbouring pages.
        RSMenuHolder holder = new RSMenuHolder("CATEGORIES");
        holder.setPage(page);

        Inventory inv = Bukkit.createInventory(
                holder,
                54,
                Component
                        .text(MENU_TITLE)
                        .color(NamedTextColor.BLUE)
        );

        ItemStack glass = RSMenuUtils.createFillerPane();
        for (int i = 0; i <= 8; i++) {
            inv.setItem(i, glass);
        }
        inv.setItem(
                2,
                RSMenuUtils.createMenuItemWithLore(
                        Material.HOPPER,
                        "§aAuto Deposit",
                        List.of(
                                "§7Automatically deposits",
                                "§7matching items into",
                                "§7Warehouse when picked up.",
                                "",
                                "§eClick to open."
                        )
                )
        );

        List<WarehouseCategory> categories =
                CategoryDAO.getCategories();

        WarehouseCategory uncategorized = null;

        List<WarehouseCategory> displayCategories =
                new ArrayList<>();

        // Uncategorized is matched by display name, ignoring case, and kept out of the grid so it
        // can sit fixed in the header; if several rows match, the last one read is kept.
        for (WarehouseCategory category : categories) {

            if (category.displayName()
                    .equalsIgnoreCase("Uncategorized")) {
                uncategorized = category;
                continue;
            }

            displayCategories.add(category);
        }

        if (page > 1) {
            inv.setItem(
                    0,
                    RSMenuUtils.createMenuItem(
                            Material.ARROW,
                            "§aPrevious Page"
                    )
            );
        }

        for (WarehouseCategory category : displayCategories) {

            // A page or slot of zero or below means unassigned; such categories are drawn further
            // down, on the overflow page.
            if (category.page() <= 0 || category.slot() <= 0) {
                continue;
            }

            if (category.page() != page) {
                continue;
            }

            int slot = category.slot();

            // Slots 0-8 belong to the header and 54 and up lie outside the chest, so a category
            // stored there is not drawn on any page. Two categories with the same page and slot
            // overwrite each other, and the later one wins.
            if (slot < 9 || slot > 53) {
                continue;
            }

            List<String> lore = new ArrayList<>();

            if (category.lore() != null && !category.lore().isBlank()) {
                // The stored lore is split on newline characters, one lore line for each part.
                lore.addAll(Arrays.asList(category.lore().split("\n")));
            }

            // Material.valueOf throws IllegalArgumentException when the stored name matches no
            // Material constant, and that stops the whole menu from opening.
            ItemStack item = RSMenuUtils.createMenuItemWithLore(
                    Material.valueOf(category.material()),
                    "§a" + category.displayName(),
                    lore
            );

            ItemMeta meta = item.getItemMeta();

            if (meta != null) {
                meta.addItemFlags(
                        ItemFlag.HIDE_ATTRIBUTES,
                        ItemFlag.HIDE_ADDITIONAL_TOOLTIP
                );

                // This id tag is what the listener reads back on click; items without it, such as
                // the filler glass, are ignored there.
                meta.getPersistentDataContainer().set(
                        RSKeys.CATEGORY_ID,
                        PersistentDataType.INTEGER,
                        category.id()
                );

                item.setItemMeta(meta);
            }

            inv.setItem(slot, item);
        }

        // Starts at 1, so when no category has a page yet the unassigned ones land on page 2.
        int highestAssignedPage = 1;

        List<WarehouseCategory> unassigned = new ArrayList<>();

        for (WarehouseCategory category : displayCategories) {
            if (category.page() > 0) {
                highestAssignedPage = Math.max(highestAssignedPage,
                        category.page());
            }

            if (category.page() <= 0 || category.slot() <= 0) {
                unassigned.add(category);
            }
        }

        // Example: categories on pages 1 and 2 plus two unassigned ones give highestAssignedPage
        // 2. Page 1 shows Next because a category lies on page 2, page 2 shows Next only because
        // unassigned ones exist, and page 3 lists the two unassigned ones from slot 9.
        boolean hasNextPage =
                displayCategories.stream()
                        .anyMatch(category -> category.page() > page);

        if (!unassigned.isEmpty()) {
            if (page == highestAssignedPage) {
                hasNextPage = true;
            }
        }

        if (hasNextPage) {
            inv.setItem(
                    8,
                    RSMenuUtils.createMenuItem(
                            Material.ARROW,
                            "§aNext Page"
                    )
            );
        }

        // Categories without a page/slot are listed on the page after the last assigned one
        if (page == highestAssignedPage + 1) {

            // At most 45 unassigned categories fit, in slots 9-53; any beyond that are not shown
            // on any page.
            int slot = 9;

            for (WarehouseCategory category : unassigned) {

                if (slot > 53) {
                    break;
                }
                List<String> lore = new ArrayList<>();

                if (category.lore() != null && !category.lore().isBlank()) {
                    lore.addAll(Arrays.asList(category.lore().split("\n")));
                }

                ItemStack item = RSMenuUtils.createMenuItemWithLore(
                        Material.valueOf(category.material()),
                        "§a" + category.displayName(),
                        lore
                );

                ItemMeta meta = item.getItemMeta();

                if (meta != null) {
                    meta.addItemFlags(
                            ItemFlag.HIDE_ATTRIBUTES,
                            ItemFlag.HIDE_ADDITIONAL_TOOLTIP
                    );

                    meta.getPersistentDataContainer().set(
                            RSKeys.CATEGORY_ID,
                            PersistentDataType.INTEGER,
                            category.id()
                    );

                    item.setItemMeta(meta);
                }
                inv.setItem(slot, item);
                slot++;
            }
        }

        // Drawn at slot 4 on every page, over the filler glass and without lore, so it stays
        // reachable from any page.
        if (uncategorized != null) {

            ItemStack item = RSMenuUtils.createMenuItem(
                    Material.valueOf(uncategorized.material()),
                    "§a" + uncategorized.displayName()
            );

            ItemMeta meta = item.getItemMeta();

            if (meta != null) {
                meta.addItemFlags(
                        ItemFlag.HIDE_ATTRIBUTES,
                        ItemFlag.HIDE_ADDITIONAL_TOOLTIP
                );

                meta.getPersistentDataContainer().set(
                        RSKeys.CATEGORY_ID,
                        PersistentDataType.INTEGER,
                        uncategorized.id()
                );

                item.setItemMeta(meta);
            }
            inv.setItem(4, item);
        }

        player.openInventory(inv);
    }
}
