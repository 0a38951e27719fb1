/*
 * Builds a 54-slot chest menu listing every subcategory from SubCategoryDAO, 36 per page in slots
 * 9–44. Each icon carries its category id under RSKeys.CATEGORY_ID, and the holder keeps the item
 * id and page. CopyToSubCategoryMenuListener reads both to turn pages or do the copy.
 */
package com.obrelia.rswarehouse.subcategory.copytosubcategory;

import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.model.WarehouseCategory;
import com.obrelia.rswarehouse.subcategory.subcategorydao.SubCategoryDAO;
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

public class CopyToSubCategoryMenu {

    public static final String MENU_TITLE = "Copy To SubCategory";

    public static void open(Player player, int itemId, int page) {
        Inventory menu = Bukkit.createInventory(
                new CopyToSubCategoryMenuHolder(itemId, page),
                54,
                Component.text(MENU_TITLE).color(NamedTextColor.BLUE)
        );

        ItemStack filler = RSMenuUtils.createFillerPane();

        // Top row
        for (int i = 0; i <= 8; i++) menu.setItem(i, filler);

        // Bottom row
        for (int i = 45; i <= 53; i++) menu.setItem(i, filler);

        // Load subcategories
        List<WarehouseCategory> categories = SubCategoryDAO.getSubCategories();

        // Convert to displayable list
        List<WarehouseCategory> displayCategories = new ArrayList<>();
        for (WarehouseCategory category : categories) {
            displayCategories.add(category);
        }

        // Pagination logic
        int pageSize = 36; // 4 rows of 9
        // Integer division rounds toward zero: 37 categories give 36 / 36 = 1, so pages 0 and 1;
        // 36 give 35 / 36 = 0; none gives -1 / 36 = 0.
        int maxPage = Math.max(0, (displayCategories.size() - 1) / pageSize);
        // Page must be 0 or more; a page past maxPage gives a start index beyond the list, so the
        // grid stays empty.
        int startIndex = page * pageSize;
        int endIndex = Math.min(startIndex + pageSize, displayCategories.size());

        boolean hasPrevious = page > 0;
        boolean hasNext = page < maxPage;

        // Previous Page (slot 0)
        if (hasPrevious) {
            // The listener matches these exact display names, so the text must stay in step with
            // its comparisons.
            menu.setItem(0, RSMenuUtils.createMenuItem(Material.ARROW, "§aPrevious Page"));
        }

        // Next Page (slot 8)
        if (hasNext) {
            menu.setItem(8, RSMenuUtils.createMenuItem(Material.ARROW, "§aNext Page"));
        }

        // Populate category buttons (slots 9–44)
        int slot = 9;
        for (int i = startIndex; i < endIndex; i++) {
            WarehouseCategory category = displayCategories.get(i);

            List<String> lore = new ArrayList<>();
            if (category.lore() != null && !category.lore().isBlank()) {
                // Each newline in the stored lore becomes its own lore line.
                lore.addAll(Arrays.asList(category.lore().split("\n")));
            }

            // Material.valueOf throws IllegalArgumentException if the stored material string is
            // not a Material constant name.
            ItemStack icon = RSMenuUtils.createMenuItemWithLore(
                    Material.valueOf(category.material()),
                    "§a" + category.displayName(),
                    lore
            );

            ItemMeta meta = icon.getItemMeta();
            // This tag is the only way the listener learns which category an icon stands for.
            meta.getPersistentDataContainer().set(
                    RSKeys.CATEGORY_ID,
                    PersistentDataType.INTEGER,
                    category.id()
            );
            icon.setItemMeta(meta);

            // At most 36 icons are placed, so slot runs from 9 up to 44 at most and never reaches
            // the bottom row.
            menu.setItem(slot++, icon);
        }

        player.openInventory(menu);
    }
}
