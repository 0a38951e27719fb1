/*
 * Runs the deposit side of confirmation. It returns true for every positive amount, whether or not
 * the removal worked, so the listener stops there. It returns false for zero or negative amounts
 * so the caller can go on to withdrawals.
 */
package com.obrelia.rswarehouse.item;

import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.session.TransactionSession;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TransactionConfirmHandler {

    public static boolean handle(Player player, TransactionSession itemSession, ItemStack item, int amount) {

        if (amount == 0) return false;

        if (amount > 0) {

            // A clone with amount 1 is used so the caller's stack is not changed, and the count is
            // passed separately as amount.
            ItemStack depositItem = item.clone();
            depositItem.setAmount(1);

            // Stock is added only after the items were taken from the player. If removal fails,
            // nothing is stored and the menu is left as it is.
            if (TransactionUtils.removeItems(player, depositItem, amount)) {

                ItemDAO.addItem(player.getUniqueId().toString(), player.getName(), depositItem, amount);
                player.sendMessage("§aYou have deposited " + amount + " items.");

                itemSession.setAmount(0);
                TransactionAmountMenu.open(player, itemSession.getWarehouseItemId(), 0);
            }

            return true;
        }

        return false;
    }
}
