/*
 * Handles clicks in the partially filled variant transaction menu, using the player's
 * TransactionSession for the warehouse item id, the variant record id and the pending signed
 * amount. The step buttons change the amount and reopen the menu with it, clamped so that a
 * deposit never exceeds what the player holds and a withdrawal never exceeds the stock or the free
 * room in the player's storage slots. Clicking slot 13 carries out the deposit or withdrawal,
 * updates the variant's quantity through the DAO, resets the amount to zero and reopens the menu.
 */
package com.obrelia.rswarehouse.variantspartiallyfilled;

import com.obrelia.rswarehouse.autodeposit.autodepositdao.AutoDepositDAO;
import com.obrelia.rswarehouse.item.TransactionAmountMenu;
import com.obrelia.rswarehouse.item.TransactionUtils;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.model.PartiallyFilledVariant;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.session.TransactionSession;
import com.obrelia.rswarehouse.utils.ItemStackUtils;
import com.obrelia.rswarehouse.utils.RSMessageUtils;
import com.obrelia.rswarehouse.variants.dao.PartiallyFilledVariantsDAO;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class PartiallyFilledVariantsTransactionMenuListener implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        if (event.getInventory().getHolder() instanceof RSMenuHolder menuHolder) {
            String menuId = menuHolder.getMenuId();
            if (!menuId.equals("PARTIALLY_FILLED_ITEM_ACTION")) {
                return;
            }

            // Cancellation comes first, so items cannot be taken out of or moved into the menu
            // even by clicks that stop further down.
            event.setCancelled(true);
            // A click in the player's own inventory is not a menu button.
            if (event.getClickedInventory() != event.getView().getTopInventory()) return;

            GuiSession session = GuiSessionManager.getSession(player);
            TransactionSession itemSession = session.getItemActionSession();
            // A click with no active session does nothing, because the variant id and the amount
            // only exist in the session.
            if (itemSession == null) return;

            int amount = itemSession.getAmount();
            int warehouseItemId = itemSession.getWarehouseItemId();
            int partiallyFilledVariantId = itemSession.getVariantRecordId();

            // The variant is loaded again on every click, so its quantity reflects deposits and
            // withdrawals made since the menu opened.
            PartiallyFilledVariant variant = PartiallyFilledVariantsDAO.getPartiallyFilledVariantById(partiallyFilledVariantId);
            if (variant == null) return;

            if (event.getSlot() == 4) {
                itemSession.setAmount(0);
                TransactionAmountMenu.open(player, warehouseItemId, 0);
                return;
            } else if (event.getSlot() == 5) {
                player.closeInventory();
            }

            ItemStack itemToTransfer = ItemStackUtils.deserialize(variant.serializedItem());
            if (itemToTransfer == null) return;

            // Used both to refuse deposits larger than what the player holds and to cap the amount
            // when it is raised.
            final long playerHas = TransactionUtils.getPlayerItemCount(player, itemToTransfer);

            if (event.getSlot() == 13) {
                if (amount == 0) return;
                if (amount > 0) {
                    // The pending amount stays as it is when the player no longer holds enough.
                    if (amount > playerHas) return;
                    // The template is set to a stack size of 1 because removeItems compares with
                    // isSimilar, which ignores stack size.
                    ItemStack toRemove = itemToTransfer.clone();
                    toRemove.setAmount(1);
                    if (removeItems(player, toRemove, amount)) {
                        // Stock is added only after removeItems reports that the full amount was
                        // taken out.
                        PartiallyFilledVariantsDAO.addPartiallyFilledVariantQuantity(variant.id(), amount);
                        player.sendMessage("§aYou have deposited " + amount + " items.");
                        itemSession.setAmount(0);
                        PartiallyFilledVariantsTransactionMenu.open(player, partiallyFilledVariantId, 0);
                    }
                    return;
                } else {
                    int quantityToWithdraw = Math.abs(amount);
                    // For example, withdrawing 100 against a stock of 60 shows an error, resets
                    // the amount and reopens the menu.
                    if (quantityToWithdraw > variant.quantity()) {
                        RSMessageUtils.error(player, "Not enough items in stock.");
                        itemSession.setAmount(0);
                        PartiallyFilledVariantsTransactionMenu.open(player, partiallyFilledVariantId, 0);
                        return;
                    }
                    ItemStack withdrawItem = itemToTransfer.clone();
                    withdrawItem.setAmount(quantityToWithdraw);

                    // Checked before anything leaves stock; when it blocks, the amount stays set
                    // so the player can try again after changing the setting.
                    if (AutoDepositDAO.shouldBlockWithdrawal(player.getUniqueId(), withdrawItem)) {
                        RSMessageUtils.error(player, "Disable Auto Deposit or remove this item from your filter before withdrawing it.");
                        return;
                    }

                    Map<Integer, ItemStack> leftover = player.getInventory().addItem(withdrawItem);
                    int notAdded = 0;
                    for (ItemStack rest : leftover.values()) {
                        if (rest != null) {
                            notAdded += rest.getAmount();
                        }
                    }
                    // addItem returns what did not fit, so only the part that was placed is taken
                    // from stock. For example, asking for 100 with 36 left over removes 64.
                    int withdrawn = quantityToWithdraw - notAdded;
                    if (withdrawn > 0) {
                        PartiallyFilledVariantsDAO.removePartiallyFilledVariantQuantity(variant.id(), withdrawn);
                    }
                    player.sendMessage("§aYou have withdrawn " + withdrawn + " items.");
                    itemSession.setAmount(0);
                    PartiallyFilledVariantsTransactionMenu.open(player, partiallyFilledVariantId, 0);
                }
                return;
            }

            final long warehouseStock = variant.quantity();
            int availableCapacity = getAvailableCapacity(player, itemToTransfer);
            // A withdrawal is limited both by stock and by free room. For example, a stock of 10
            // with room for 640 gives a limit of 10.
            final long maxWithdraw = Math.min(warehouseStock, availableCapacity);

            switch (event.getSlot()) {
                case 9  -> amount -= 64;
                case 10 -> amount -= 16;
                case 11 -> amount -= 1;
                case 15 -> amount += 1;
                case 16 -> amount += 16;
                case 17 -> amount += 64;
                // Any slot that is not a step button, including filler panes, ends the click here
                // without changing the amount.
                default -> { return; }
            }

            if (amount > playerHas) {
                // For example, clicking Add 64 from 0 while holding 20 sets the amount to 20.
                amount = (int) playerHas;
            }

            if (amount < -maxWithdraw) {
                // For example, clicking Subtract 64 from 0 with a limit of 10 sets the amount to
                // -10.
                amount = (int) -maxWithdraw;
            }

            itemSession.setAmount(amount);
            PartiallyFilledVariantsTransactionMenu.open(player, partiallyFilledVariantId, amount);
        }
    }

    /**
     * Walks the inventory contents in order, clearing each similar stack that fits inside the
     * remaining count and shrinking the stack that covers the rest. It returns true as soon as the
     * count reaches zero and false if the contents run out first.
     */
    private boolean removeItems(Player player, ItemStack compare, int amount) {
        int remainingToRemove = amount;
        ItemStack[] contents = player.getInventory().getContents();

        for (int i = 0; i < contents.length; i++) {
            ItemStack content = contents[i];
            if (content != null && content.isSimilar(compare)) {
                if (content.getAmount() <= remainingToRemove) {
                    remainingToRemove -= content.getAmount();
                    player.getInventory().setItem(i, null);
                } else {
                    content.setAmount(content.getAmount() - remainingToRemove);
                    remainingToRemove = 0;
                }
                if (remainingToRemove <= 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Counts how many more of the item fit in the storage slots: an empty slot adds a full stack
     * and a similar stack adds its free space. For example, with a maximum stack size of 64, two
     * empty slots and one stack of 50 give 64 + 64 + 14 = 142.
     */
    private int getAvailableCapacity(Player player, ItemStack item) {
        int availableCapacity = 0;
        int maxStackSize = item.getMaxStackSize();
        for (ItemStack content : player.getInventory().getStorageContents()) {
            if (content == null) {
                availableCapacity += maxStackSize;
            } else if (content.isSimilar(item)) {
                availableCapacity += (maxStackSize - content.getAmount());
            }
        }
        return availableCapacity;
    }
}
