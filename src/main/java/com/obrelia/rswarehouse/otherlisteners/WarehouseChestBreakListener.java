/*
 * Stops a player from breaking a block recorded as a warehouse chest, or either half of a double
 * chest where one half is recorded, while chest protection is enabled in the config, and tells the
 * player why.
 */
package com.obrelia.rswarehouse.otherlisteners;

import com.obrelia.rswarehouse.config.ConfigManager;
import com.obrelia.rswarehouse.deposit.dao.VerifyIsChestDAO;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.InventoryHolder;

public class WarehouseChestBreakListener implements Listener {

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {

        Player player = event.getPlayer();

        boolean isWarehouseChest = VerifyIsChestDAO.isWarehouseChest(event.getBlock());

        // Also check the other half of a double chest (breaking either half should prevent breaking).
        if (!isWarehouseChest && event.getBlock().getState() instanceof Chest chestState) {
            // A double chest's inventory reports a DoubleChest holder, while a single chest
            // reports itself and skips the side checks.
            InventoryHolder holder = chestState.getInventory().getHolder();
            if (holder instanceof DoubleChest doubleChest) {
                // Each side is looked up separately because the broken block may be either half; a
                // match on one side is enough.
                if (doubleChest.getLeftSide() instanceof Chest left && VerifyIsChestDAO.isWarehouseChest(left.getBlock())) {
                    isWarehouseChest = true;
                }
                if (doubleChest.getRightSide() instanceof Chest right && VerifyIsChestDAO.isWarehouseChest(right.getBlock())) {
                    isWarehouseChest = true;
                }
            }
        }
        // The config is read on each break through a new ConfigManager, after the database
        // lookups, so those lookups still run when protection is off.
        if (isWarehouseChest && new ConfigManager().isWarehouseChestProtectionEnabled()) {
            RSMessageUtils.error(player, "Convert the warehouse back before breaking it.");

            // Cancelling leaves the block and its contents in place.
            event.setCancelled(true);

        }
    }
}
