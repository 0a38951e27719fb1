package com.obrelia.rswarehouse.main;

import com.obrelia.rswarehouse.constants.RSConstants;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.utils.RSMenuUtils;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * The menu of a warehouse chest for its owner or an operator: browse, deposit, admin and convert
 * back. It is built fresh on each open.
 */
public class MainMenu {

    public static final String MENU_TITLE = "Community Warehouse";

    public static void open(Player player, Block block) {

        // MainMenuListener recognises this menu by the "MAIN" holder id and acts on slots 10, 12,
        // 14 and 16, so a moved button needs the slot changed there too.
        Inventory inv = Bukkit.createInventory(new RSMenuHolder("MAIN"), 27, Component.text(MENU_TITLE).color(NamedTextColor.BLUE));

        // Every slot gets the filler first. The buttons below then overwrite their own slots.
        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, RSMenuUtils.createFillerPane());
        }

        inv.setItem(10, RSMenuUtils.createMenuItemWithLore(
                Material.CHEST,
                "§aBrowse Warehouse",
                List.of("§7Withdraw and deposit items", "§7by category.")
        ));

        inv.setItem(12, RSMenuUtils.createMenuItemWithLore(
                Material.HOPPER,
                "§aDeposit Items",
                List.of("§7Items put in are stored", "§7when the view is closed.")
        ));

        // Shown only to those AdminMenuListener lets in: operators with the admin permission.
        if (player.isOp() && player.hasPermission(RSConstants.ADMIN_PERMISSION)) {
            inv.setItem(14, RSMenuUtils.createMenuItemWithLore(
                    Material.ANVIL,
                    "§cAdmin",
                    List.of("§7Categories, reload and statistics.")
            ));
        }

        List<String> convertBackLore = new ArrayList<>();
        convertBackLore.add("§7Turns this warehouse chest");
        convertBackLore.add("§7back into a plain chest.");

        // The block is the selected warehouse chest; without one, convert back only closes the
        // menu.
        if (block != null) {
            convertBackLore.add("");
            convertBackLore.add("§7Chest: §f" + block.getX() + ", " + block.getY() + ", " + block.getZ());
        }

        inv.setItem(16, RSMenuUtils.createMenuItemWithLore(
                Material.BARRIER,
                "§cConvert Back",
                convertBackLore
        ));

        player.openInventory(inv);
    }
}
