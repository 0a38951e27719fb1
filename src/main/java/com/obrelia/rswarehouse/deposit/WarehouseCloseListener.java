/*
 * Runs deposit processing whenever a player closes an inventory, provided chest-close processing
 * is enabled in config. The holder of the closed inventory picks the path. A deposit holder is
 * processed under the closing player. A single or double chest is processed only if the chosen
 * block is a registered warehouse chest. Other holders are ignored.
 */
package com.obrelia.rswarehouse.deposit;

import com.obrelia.rswarehouse.config.ConfigManager;
import com.obrelia.rswarehouse.deposit.dao.VerifyIsChestDAO;

import org.bukkit.block.Chest;
import org.bukkit.block.DoubleChest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.InventoryHolder;

public class WarehouseCloseListener implements Listener {

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {

        // =================================================
        // CHECK CONFIG
        // =================================================

        boolean chestCloseProcessingEnabled =
                ConfigManager.get()
                        .getBoolean(
                                "chest-close-processing.enabled"
                        );

        // The flag gates every path, including the deposit inventory, so turning it off also stops
        // deposits from the deposit screen.
        if (!chestCloseProcessingEnabled) {
            return;
        }

        // The closer is used as the owner only on the deposit path.
        Player player = (Player) event.getPlayer();

        InventoryHolder holder =
                event.getInventory().getHolder();

        Chest chest;

        // =================================================
        // SINGLE CHEST
        // =================================================

        if (holder instanceof Chest singleChest) {

            chest = singleChest;
        }

        // =================================================
        // DOUBLE CHEST
        // =================================================

        else if (holder instanceof DoubleChest doubleChest) {

            Chest leftChest =
                    (Chest) doubleChest.getLeftSide();

            Chest rightChest =
                    (Chest) doubleChest.getRightSide();

            // USE THE LEFT SIDE IF REGISTERED, OTHERWISE THE RIGHT SIDE
            if (VerifyIsChestDAO.isWarehouseChest(
                    leftChest.getBlock()
            )) {

                chest = leftChest;

            } else {

                // The right half is picked without a check here; the verification below rejects
                // the chest when neither half is registered.
                chest = rightChest;
            }
        }

        else if (holder instanceof DepositInventoryHolder) {

            // The deposit inventory skips registration checks and uses the closing player as
            // owner; the returned counts are discarded.
            WarehouseChestProcessor
                    .processDepositInventory(
                            event.getInventory(),
                            player.getUniqueId().toString(),
                            player.getName()
                    );

            return;
        }

        else {
            return;
        }

        // =================================================
        // VERIFY WAREHOUSE CHEST
        // =================================================

        if (!VerifyIsChestDAO.isWarehouseChest(
                chest.getBlock()
        )) {
            return;
        }

        // =================================================
        // PROCESS CHEST
        // =================================================

        WarehouseChestProcessor
                .processWarehouseChest(chest);
    }
}
