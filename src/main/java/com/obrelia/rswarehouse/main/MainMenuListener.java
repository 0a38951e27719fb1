package com.obrelia.rswarehouse.main;

import com.obrelia.rswarehouse.admin.AdminMenu;
import com.obrelia.rswarehouse.constants.RSConstants;
import com.obrelia.rswarehouse.conversion.ConvertMenuListener;
import com.obrelia.rswarehouse.deposit.DepositInventory;
import com.obrelia.rswarehouse.deposit.dao.WarehouseChestDAO;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.navigation.NavigationManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Handles clicks in the Main menu ("MAIN") and in the Convert menu ("CONVERT"). Both act on the
 * block that the shared ConvertMenuListener selected for the player.
 */
public class MainMenuListener implements Listener {

    private final ConvertMenuListener conversionListener;

    public MainMenuListener(ConvertMenuListener conversionListener) {
        this.conversionListener = conversionListener;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {

        if (!(e.getWhoClicked() instanceof Player player)) return;
        if (!(e.getInventory().getHolder() instanceof RSMenuHolder holder)) return;

        if (holder.getMenuId().equals("MAIN")) {
            // Cancelled before the slot checks, so no button can be taken out of the menu.
            e.setCancelled(true);
            onMainClick(player, e.getRawSlot());
            return;
        }

        if (holder.getMenuId().equals("CONVERT")) {
            e.setCancelled(true);
            onConvertClick(player, e.getRawSlot());
        }
    }

    private void onMainClick(Player player, int slot) {

        if (slot == 10) {
            // Recorded in navigation history above the Main menu.
            NavigationManager.openCategory(player, 1);
            return;
        }

        if (slot == 12) {
            DepositInventory.open(player);
            return;
        }

        // The button is only drawn for admins, but the check is repeated since the slot itself is
        // always clickable.
        if (slot == 14) {
            if (player.isOp() && player.hasPermission(RSConstants.ADMIN_PERMISSION)) {
                AdminMenu.open(player);
            }
            return;
        }

        if (slot == 16) {
            conversionListener.convertBack(player);
        }
    }

    private void onConvertClick(Player player, int slot) {

        if (slot != 13) {
            return;
        }

        Block block = conversionListener.getSelectedBlock(player);

        // Without a selection there is nothing to convert, so the menu just closes.
        if (block == null) {
            player.closeInventory();
            return;
        }

        // Registers the chest with the player as owner and gives it the configured name.
        WarehouseChestDAO.registerChest(block, player);

        RSMessageUtils.success(player, "Warehouse Chest created.");
        player.closeInventory();
    }
}
