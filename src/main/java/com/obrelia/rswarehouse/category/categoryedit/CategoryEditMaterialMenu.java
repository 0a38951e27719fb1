/*
 * Builds one page of a 54-slot material picker. Materials go in slots 0 to 44, with arrow buttons
 * at 45 and 53. The list holds every Material that is an item, leaving out names ending in
 * "_SMITHING_TEMPLATE", and it is rebuilt on each open, so page numbers index into the same
 * filtered order. The page number is passed in by the caller, and CategoryEditMaterialMenuListener
 * keeps it in the edit session.
 */
package com.obrelia.rswarehouse.category.categoryedit;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.utils.RSMenuUtils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CategoryEditMaterialMenu {

    public static void open(Player player, int page) {
        Inventory menu = Bukkit.createInventory(new RSMenuHolder("CATEGORY_EDIT_MATERIAL_PICKER"), 
            54, "Select Material");

        List<Material> allMaterials = Arrays.stream(Material.values())
            .filter(Material::isItem).filter(mat -> !mat.name().endsWith("_SMITHING_TEMPLATE")).toList();
    
        // With 45 materials per page, page 2 starts at index 90.
        int startIndex = page * 45;        
        // The page count rounds up. For example, 1000 materials give 1000/45.0 ≈ 22.2, so 23
        // pages, and the last page (index 22) shows 1000 − 990 = 10 items.
        int totalPages = (int) Math.ceil(allMaterials.size()/45.0);
    
        // Creates the menu using the material list and the current page
        for (int j = 0; j < 45; j++) {
            int index = startIndex + j;
            // On the last page the loop stops early, leaving the remaining material slots empty.
            if (index >= allMaterials.size()) {
                break;
            }
            menu.setItem(j, new ItemStack(allMaterials.get(index)));
        }

        if (page > 0) {
            menu.setItem(45, RSMenuUtils.createMenuItem(Material.ARROW, "§cPrevious Page"));
        }
    
        // The next arrow only appears when a later page exists, so page totalPages − 1 has none.
        if (page < totalPages - 1) {
            menu.setItem(53, RSMenuUtils.createMenuItem(Material.ARROW, "§aNext Page"));
        }
    
        player.openInventory(menu);
    }
}
