/*
 * Runs the withdrawal side of confirmation for negative amounts. It tries to give the player
 * |amount| items and takes only as many from stock as actually fit. It returns false for zero or
 * positive amounts and true otherwise, including when auto deposit blocks the withdrawal.
 */
package com.obrelia.rswarehouse.item;

import com.obrelia.rswarehouse.autodeposit.autodepositdao.AutoDepositDAO;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.session.TransactionSession;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TransactionWithdrawHandler {

    public static boolean handle(Player player,
                                 TransactionSession itemSession,
                                 ItemStack item,
                                 int amount) {

        if (amount >= 0) return false;

        int withdrawAmount = Math.abs(amount);
        ItemStack withdrawItem = item.clone();
        // The clone keeps the caller's template at its own amount while this stack carries the
        // requested count.
        withdrawItem.setAmount(withdrawAmount);

        // Block withdrawal when auto deposit would affect this item
        if (AutoDepositDAO.shouldBlockWithdrawal(player.getUniqueId(), withdrawItem)) {
            RSMessageUtils.error(player, "Disable Auto Deposit or remove this item from your filter before withdrawing it.");
            return true;
        }

        // addItem returns what did not fit, and only what the player was given leaves the stock.
        for (ItemStack rest : player.getInventory().addItem(withdrawItem).values()) {
            // For example, asking for 100 with 30 left over reduces withdrawAmount to 70, and 70
            // is removed from stock.
            withdrawAmount -= rest.getAmount();
        }
        ItemDAO.removeItem(withdrawItem, withdrawAmount);

        player.sendMessage("§aYou have withdrawn " + withdrawAmount + " items.");
        // The pending amount is reset to 0 and the menu redrawn, so the new stock and held counts
        // show in the lore.
        itemSession.setAmount(0);
        TransactionAmountMenu.open(player, itemSession.getWarehouseItemId(), 0);

        return true;
    }
}
