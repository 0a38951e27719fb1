/*
 * Handles clicks in the admin menu, recognised by an RSMenuHolder whose id is ADMIN; clicks in
 * other inventories pass through untouched. Every admin click is cancelled so no item moves, then
 * slot 4 returns to the main menu, slot 1 reloads configuration and slot 10 starts category
 * creation. The back button relies on the conversion listener's selected block for the player,
 * copying it into the GUI session before NavigationManager opens the main menu.
 */
package com.obrelia.rswarehouse.admin;

import com.obrelia.rswarehouse.category.categorycreation.CategoryNameMenu;
import com.obrelia.rswarehouse.config.ConfigManager;
import com.obrelia.rswarehouse.conversion.ConvertMenuListener;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.navigation.NavigationManager;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class AdminMenuListener implements Listener {

    /**
     * Supplies the block the player selected, which the back button needs to rebuild the main menu
     * session.
     */
    private final ConvertMenuListener conversionListener;

    public AdminMenuListener(ConvertMenuListener conversionListener) {
        this.conversionListener = conversionListener;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {

        if (!(e.getWhoClicked() instanceof Player player)) return;
        if (!(e.getInventory().getHolder() instanceof RSMenuHolder holder)) return;
        if (!holder.getMenuId().equals("ADMIN")) return;

        // Cancelled before the permission check, so even a rejected click cannot take items.
        e.setCancelled(true);

        // Both operator status and the rswarehouse.admin permission are required; lacking either
        // one closes the menu.
        if (!player.isOp() || !player.hasPermission("rswarehouse.admin")) {
            player.closeInventory();
            return;
        }

        if (e.getRawSlot() == 4) {
            Block block = conversionListener.getSelectedBlock(player);

            // Without a selected block the main menu cannot be rebuilt, so the inventory just
            // closes.
            if (block == null) {
                player.closeInventory();
                return;
            }

            // Save selected block
            GuiSessionManager.getSession(player)
                    .setSelectedBlock(block);

            // Open main menu
            NavigationManager.openMain(player);
            return;
        }

        if(e.getRawSlot() == 1) {
            ConfigManager.reload();
            RSMessageUtils.success(player, "Configuration reloaded.");
            // Reopening rebuilds the menu, so its version and statistics lines are read again
            // after the reload.
            AdminMenu.open(player);
        }

        if (e.getRawSlot() == 10) {
            CategoryNameMenu.open(player);
        }
    }
}
