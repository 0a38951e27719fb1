/*
 * Drives the enchanted transaction menu from the amount stored in the player's transaction
 * session. The plus and minus buttons adjust that amount and clamp it to what the player holds for
 * deposits, and to the smaller of warehouse stock and free inventory room for withdrawals.
 * Clicking the item in slot 13 commits the transaction. A deposit removes items and adds to stock.
 * A withdrawal gives items and removes from stock only what fit. After a commit or an adjustment
 * the session amount is updated and the menu is reopened.
 */
package com.obrelia.rswarehouse.variantsenchanted;

import com.obrelia.rswarehouse.autodeposit.autodepositdao.AutoDepositDAO;
import com.obrelia.rswarehouse.item.TransactionAmountMenu;
import com.obrelia.rswarehouse.item.TransactionUtils;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.EnchantedVariant;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.session.TransactionSession;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMessageUtils;
import com.obrelia.rswarehouse.variants.dao.EnchantedVariantsDAO;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class EnchantedVariantsTransactionMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        if (!(event.getInventory().getHolder() instanceof RSMenuHolder menuHolder)) {
            return;
        }

        // An exact match is used because this menu id has no suffix.
        if (!menuHolder.getMenuId().equals("ENCHANTED_ITEM_ACTION")) {
            return;
        }

        event.setCancelled(true);
        // A click in the player's own inventory is not a menu button.
        if (event.getClickedInventory() != event.getView().getTopInventory()) {
            return;
        }

        GuiSession session = GuiSessionManager.getSession(player);
        // With no session there is no variant or amount to work with, so the click is ignored.
        TransactionSession itemActionSession = session.getItemActionSession();
        if (itemActionSession == null) {
            return;
        }

        int amount = itemActionSession.getAmount();
        int warehouseItemId = itemActionSession.getWarehouseItemId();
        int enchantedVariantId = itemActionSession.getVariantRecordId();

        // The variant is reloaded on every click, so stock checks use the current quantity.
        EnchantedVariant enchantedVariant = EnchantedVariantsDAO.getEnchantedVariantById(enchantedVariantId);
        if (enchantedVariant == null) {
            return;
        }

        if (event.getSlot() == 4) {
            itemActionSession.setAmount(0);
            TransactionAmountMenu.open(player, warehouseItemId, 0);
            return;
        }

        if (event.getSlot() == 5) {
            player.closeInventory();
        }

        ItemStack itemStack = ItemStackUtils.deserialize(enchantedVariant.serializedItem());
        if (itemStack == null) {
            return;
        }

        long playerHas = TransactionUtils.getPlayerItemCount(player, itemStack);

        // Slot 13 holds the displayed variant item, and clicking it commits the stored amount.
        if (event.getSlot() == 13) {

            if (amount == 0) {
                return;
            }

            if (amount > 0) {
                // The clone serves only as a matching template; isSimilar ignores stack size.
                ItemStack itemStackCopy = itemStack.clone();
                itemStackCopy.setAmount(1);

                // If the player holds fewer than amount, nothing is removed and the amount stays
                // set.
                if (removeItems(player, itemStackCopy, amount)) {
                    EnchantedVariantsDAO.addEnchantedVariantQuantity(enchantedVariant.id(), amount);
                    player.sendMessage("§aYou have deposited " + amount + " items.");
                    itemActionSession.setAmount(0);
                    EnchantedVariantsTransactionMenu.open(player, enchantedVariantId, 0);
                }
            } else {
                int withdrawAmount = Math.abs(amount);
                // For example, stock 30 with amount -50 is rejected here and nothing changes.
                if (withdrawAmount > enchantedVariant.quantity()) {
                    RSMessageUtils.error(player, "There are not enough items in stock for this withdrawal.");
                    return;
                }
                ItemStack withdrawItem = itemStack.clone();
                withdrawItem.setAmount(withdrawAmount);
                if (AutoDepositDAO.shouldBlockWithdrawal(player.getUniqueId(), withdrawItem)) {
                    RSMessageUtils.error(player, "Disable Auto Deposit or remove this item from your filter before withdrawing it.");
                    return;
                }

                // addItem returns what did not fit, and only what the player was given leaves
                // the stock.
                for (ItemStack rest : player.getInventory().addItem(withdrawItem).values()) {
                    withdrawAmount -= rest.getAmount();
                }
                EnchantedVariantsDAO.removeEnchantedVariantQuantity(enchantedVariant.id(), withdrawAmount);
                player.sendMessage("§aYou have withdrawn " + withdrawAmount + " items.");
                itemActionSession.setAmount(0);
                EnchantedVariantsTransactionMenu.open(player, enchantedVariantId, 0);
            }

            return;
        }

        long warehouseStock = enchantedVariant.quantity();
        int inventoryCapacity = getAvailableCapacity(player, itemStack);
        // For example, stock 500 with room for 182 limits a withdrawal to 182.
        long maxWithdraw = Math.min(warehouseStock, inventoryCapacity);

        // Update 'amount' based on the button clicked
        switch (event.getSlot()) {
            // MINUS BUTTONS (Slots 9-11)
            case 9  -> amount -= 64;
            case 10 -> amount -= 16;
            case 11 -> amount -= 1;

            // PLUS BUTTONS (Slots 15-17)
            case 15 -> amount += 1;
            case 16 -> amount += 16;
            case 17 -> amount += 64;

            default -> {
                return; // Ignore clicks on filler panes
            }
        }

        // A deposit cannot exceed what is held: amount 64 with 20 held becomes 20. If the player
        // holds none, any positive amount becomes 0.
        if (amount > playerHas) {
            amount = (int) playerHas;
        }

        // For example, an amount of -64 with maxWithdraw 30 becomes -30.
        if (amount < -maxWithdraw) {
            amount = (int) -maxWithdraw;
        }

        itemActionSession.setAmount(amount);
        EnchantedVariantsTransactionMenu.open(player, enchantedVariantId, amount);
    }

    /**
     * Takes similar items slot by slot from the front. Returns true once the full quantity is
     * taken, and false before taking anything if the inventory holds fewer.
     */
    private boolean removeItems(Player player, ItemStack itemStack, int quantity) {
        if (TransactionUtils.getPlayerItemCount(player, itemStack) < quantity) {
            return false;
        }

        int remaining = quantity;

        ItemStack[] contents = player.getInventory().getContents();

        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack current = contents[slot];
            if (current == null || !current.isSimilar(itemStack)) {
                continue;
            }

            // A stack no bigger than what is still needed is emptied from its slot; otherwise the
            // stack is reduced by the remainder and the loop ends.
            if (current.getAmount() <= remaining) {
                remaining -= current.getAmount();
                player.getInventory().setItem(slot, null);
            } else {
                current.setAmount(current.getAmount() - remaining);
                remaining = 0;
            }

            if (remaining <= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only storage slots are counted. An empty slot adds a full max stack and a similar stack adds
     * its free room. With a max of 64, two empty slots and a matching stack of 10 give 64 + 64 +
     * 54 = 182.
     */
    private int getAvailableCapacity(Player player, ItemStack item) {
        int capacity = 0;
        int maxStack = item.getMaxStackSize();
        for (ItemStack itemStack : player.getInventory().getStorageContents()) {
            if (itemStack == null) {
                capacity += maxStack;
            } else if (itemStack.isSimilar(item)) {
                capacity += (maxStack - itemStack.getAmount());
            }
        }
        return capacity;
    }
}
