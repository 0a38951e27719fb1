/*
 * Shows one 54-slot page of material items to choose the category's icon from. The list holds
 * every Material that is an item except smithing templates, in Material.values() order. Slots 0 to
 * 44 show up to 45 of them; slot 45 gets a previous arrow on pages after the first and slot 53 a
 * next arrow on pages before the last. The shown page is written to the session, where the
 * listener pages from.
 */
package com.obrelia.rswarehouse.category.categorycreation;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.utils.RSMenuUtils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CategoryMaterialPickerMenu {

    public static void open(final Player player, final int page) {

        final Inventory menu = Bukkit.createInventory(
                new RSMenuHolder("CATEGORY_MATERIAL_PICKER"),
                54,
                "Select Material"
        );

        final List<Material> materials = Arrays.stream(Material.values())
                .filter(Material::isItem)
                .filter(m -> !m.name().endsWith("_SMITHING_TEMPLATE"))
                .toList();

        // Each page covers 45 materials, so page 2 starts at index 90.
        final int startIndex = page * 45;
        // The page count rounds up. For example, 1,000 materials give ceil(22.2) = 23 pages, and
        // the last page holds 10 items.
        final int maxPages = (int)Math.ceil(materials.size() / 45.0);

        for (int inventorySlot = 0; inventorySlot < 45; inventorySlot++) {

            final int materialIndex = startIndex + inventorySlot;

            // The loop stops early on the last page, leaving the rest of the grid empty.
            if (materialIndex >= materials.size()) {
                break;
            }

            menu.setItem(inventorySlot, new ItemStack(materials.get(materialIndex)));
        }
        
        if (page > 0) {
            menu.setItem(45, RSMenuUtils.createMenuItem(Material.ARROW, "§cPrevious Page"));
        }

        // There is no next arrow on the last page (index maxPages - 1). With an empty list,
        // maxPages is 0 and no arrow appears either.
        if (page < maxPages - 1) {
            menu.setItem(53, RSMenuUtils.createMenuItem(Material.ARROW, "§aNext Page"));
        }

        // The arrows page on from the session, so it must hold the page shown.
        GuiSessionManager.getSession(player).setMaterialPickerPage(page);

        player.openInventory(menu);
    }
}
