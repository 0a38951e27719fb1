/*
 * Builds and shows a 54-slot chest menu listing every subcategory, 36 per page, so a player can
 * pick where an item should go. The holder records the item id and the current page. Each
 * subcategory icon carries its id in the CATEGORY_ID tag. The click listener reads that tag to
 * perform the move, or reopens this menu on another page.
 */
package com.obrelia.rswarehouse.subcategory.movetosubcategory;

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

public class MoveToSubCategoryMenu {

    public static final String MENU_TITLE = "Move Item To SubCategory";

    public static void open(Player player, int itemId, int page) {

        // The listener recognises this menu by its holder, not its title, and gets the item id and
        // page back from it.
        Inventory inventory = Bukkit.createInventory(new MoveToSubCategoryMenuHolder(itemId, page), 54, Component.text(MENU_TITLE).color(NamedTextColor.BLUE));

        ItemStack filler = RSMenuUtils.createFillerPane();

        for (int i = 0; i <= 8; i++) {
            inventory.setItem(i, filler);
        }

        for (int i = 45; i <= 53; i++) {
            inventory.setItem(i, filler);
        }

        List<WarehouseCategory> subcategories = SubCategoryDAO.getSubCategories();
        List<WarehouseCategory> availableSubcategories = new ArrayList<>();

        for (WarehouseCategory subcategory : subcategories) {
            availableSubcategories.add(subcategory);
        }

        // Pagination
        int categoriesPerPage = 36;
        // Integer division gives the last page index. For example, 37 entries give (37-1)/36 = 1,
        // so pages 0 and 1 exist. An empty list gives (0-1)/36 = 0, which keeps maxPage at 0.
        int maxPage = Math.max(0, (availableSubcategories.size() - 1) / categoriesPerPage);
        int startIndex = page * categoriesPerPage;
        int endIndex = Math.min(startIndex + categoriesPerPage, availableSubcategories.size());

        boolean hasPreviousPage = page > 0;
        boolean hasNextPage = page < maxPage;

        // The arrows replace the filler in corner slots 0 and 8, and the listener tells them apart
        // by these exact display names.
        if (hasPreviousPage) {
            inventory.setItem(0, RSMenuUtils.createMenuItem(Material.ARROW, "§aPrevious Page"));
        }

        if (hasNextPage) {
            inventory.setItem(8, RSMenuUtils.createMenuItem(Material.ARROW, "§aNext Page"));
        }

        // Icons fill slots 9 to 44, the four rows between the two filler bars, which is why 36 fit
        // on a page.
        int slot = 9;

        for (int i = startIndex; i < endIndex; i++) {

            WarehouseCategory subcategory = availableSubcategories.get(i);

            List<String> lore = new ArrayList<>();

            if (subcategory.lore() != null && !subcategory.lore().isBlank()) {
                lore.addAll(Arrays.asList(subcategory.lore().split("\n")));
            }

            ItemStack item = RSMenuUtils.createMenuItemWithLore(Material.valueOf(subcategory.material()), "§a" + subcategory.displayName(), lore);

            ItemMeta meta = item.getItemMeta();
            meta.getPersistentDataContainer().set(RSKeys.CATEGORY_ID, PersistentDataType.INTEGER, subcategory.id());
            item.setItemMeta(meta);

            inventory.setItem(slot++, item);
        }

        player.openInventory(inventory);
    }
}
