package com.obrelia.rswarehouse.conversion;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.utils.RSMenuUtils;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Offers to turn the chest selected by ConvertMenuListener into a warehouse chest. Its clicks are
 * handled by MainMenuListener, which holds the ConvertMenuListener that knows the selection.
 */
public class ConvertMenu {

    public static final String MENU_TITLE = "Convert Chest";

    public static void open(Player player) {

        // MainMenuListener recognises this menu by the "CONVERT" holder id and converts on slot
        // 13.
        Inventory inv = Bukkit.createInventory(new RSMenuHolder("CONVERT"), 27, Component.text(MENU_TITLE).color(NamedTextColor.BLUE));

        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, RSMenuUtils.createFillerPane());
        }

        inv.setItem(13, RSMenuUtils.createMenuItemWithLore(
                Material.LIME_WOOL,
                "§aConvert to Warehouse Chest",
                List.of("§7Items closed into this chest", "§7are stored in the warehouse.")
        ));

        player.openInventory(inv);
    }
}
