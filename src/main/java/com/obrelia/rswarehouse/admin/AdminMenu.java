/*
 * Builds and opens the 54-slot admin menu. Every slot first gets a filler pane, then fixed slots
 * get back (4), reload (1), version info (7), create category (10) and statistics (16). The holder
 * carries the id ADMIN, which AdminMenuListener uses to route clicks by raw slot number, so slot
 * positions here and there must stay in step. Version and statistics values are read when the menu
 * opens, so the figures are a snapshot refreshed only by reopening it.
 */
package com.obrelia.rswarehouse.admin;

import com.obrelia.rswarehouse.admin.admindao.WarehouseStatisticsDAO;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.updatechecker.GitHubUpdateChecker;
import com.obrelia.rswarehouse.utils.RSMenuUtils;
import com.obrelia.rswarehouse.utils.VersionUtils;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class AdminMenu {

    /**
     * Only the visible title; clicks are matched by the holder's menu id, not by this text.
     */
    public static final String MENU_TITLE = "Admin";

    public static void open(Player player) {

        Inventory inv = Bukkit.createInventory(new RSMenuHolder("ADMIN"), 54, Component.text(MENU_TITLE).color(NamedTextColor.GOLD));

        ItemStack filler = RSMenuUtils.createFillerPane();

        // Filling every slot first means the later setItem calls overwrite only their own slots,
        // and all other slots show the pane.
        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, filler);
        }

        inv.setItem(4, RSMenuUtils.createMenuItem(Material.OAK_DOOR, "§eBack"));
        inv.setItem(1, RSMenuUtils.createMenuItem(
                Material.ENCHANTED_BOOK,
                "§cReload Plugin"
        ));

        // Plugin version display
        inv.setItem(7, RSMenuUtils.createMenuItemWithLore(
                Material.BOOK,
                "§ePlugin Version",
                List.of(
                        "§7Installed: §f" + VersionUtils.getVersion(),
                        "",
                        "§7Status: §f" + GitHubUpdateChecker.getUpdateStatus(),
                        "",
                        "§7Latest: §f" + (GitHubUpdateChecker.getLatestVersion() == null
                                ? "Unknown"
                                : GitHubUpdateChecker.getLatestVersion())
                )
        ));

        inv.setItem(10, RSMenuUtils.createMenuItemWithLore(
                Material.BOOKSHELF,
                "§aCreate Category",
                List.of("§7Create a new warehouse category.")
        ));

        // The %,d pattern adds grouping separators for the default locale, so 1234567 shows as
        // 1,234,567 in English. Total Items sums quantities across the base inventory and three
        // variant tables, while Total Unique Items counts their rows.
        inv.setItem(16, RSMenuUtils.createMenuItemWithLore(
                Material.WRITABLE_BOOK,
                "§aWarehouse Statistics",
                List.of(
                        "§7Total Unique Items: §f" +
                                String.format("%,d", WarehouseStatisticsDAO.getTotalUniqueItems()),
                        "§7Total Items: §f" +
                                String.format("%,d", WarehouseStatisticsDAO.getTotalInventory()),
                        "",
                        "§7Unique Enchanted Variants: §f" +
                                String.format("%,d", WarehouseStatisticsDAO.getTotalEnchantedVariants()),
                        "§7Unique Damaged Variants: §f" +
                                String.format("%,d", WarehouseStatisticsDAO.getTotalDamagedVariants()),
                        "§7Unique Partially Filled Variants: §f" +
                                String.format("%,d", WarehouseStatisticsDAO.getTotalPartiallyFilledVariants())
                )
        ));

        player.openInventory(inv);
    }
}
