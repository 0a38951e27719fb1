/*
 * Handles clicks in the enchanted variants list. It only acts on menus whose id starts with the
 * list prefix, and it cancels every click so no item can be taken. The back button returns to the
 * amount menu at zero. A tagged variant starts a new transaction session holding the warehouse
 * item id, the enchanted type and the variant record id, then opens the transaction menu at amount
 * zero.
 */
package com.obrelia.rswarehouse.variantsenchanted;

import com.obrelia.rswarehouse.constants.RSKeys;
import com.obrelia.rswarehouse.item.TransactionAmountMenu;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.session.TransactionSession;
import com.obrelia.rswarehouse.session.VariantType;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class EnchantedVariantsMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }

        if (!(event.getInventory().getHolder() instanceof RSMenuHolder menuHolder)) {
            return;
        }

        // A prefix test is needed because the id carries a warehouse item id after the colon.
        if (!menuHolder.getMenuId().startsWith("ENCHANTED_VARIANTS:")) {
            return;
        }

        // Cancelling comes before the top-inventory check, so clicks in the player's own inventory
        // are blocked too while this menu is open.
        event.setCancelled(true);
        // A click in the player's own inventory is not a menu button.
        if (event.getClickedInventory() != event.getView().getTopInventory()) {
            return;
        }

        // For a menu id of "ENCHANTED_VARIANTS:42" the second part after the split parses to 42.
        int warehouseItemId = Integer.parseInt(menuHolder.getMenuId().split(":")[1]);

        // Slot 4 holds the back button placed by the list menu.
        if (event.getSlot() == 4) {
            GuiSessionManager.getSession(player).getItemActionSession().setAmount(0);
            TransactionAmountMenu.open(player, warehouseItemId, 0);
            return;
        }

        ItemStack clickedItem = event.getCurrentItem();

        if (clickedItem == null) {
            return;
        }

        ItemMeta meta = clickedItem.getItemMeta();
        if (meta == null) {
            return;
        }

        // Filler panes and the back button carry no variant tag, so clicks on them end here.
        Integer enchantedVariantId = meta.getPersistentDataContainer().get(RSKeys.ENCHANTED_VARIANT_ID, PersistentDataType.INTEGER);
        if (enchantedVariantId == null) {
            return;
        }

        GuiSession guiSession = GuiSessionManager.getSession(player);
        // A fresh session replaces any earlier one. The transaction listener later reads the
        // warehouse id, variant id and amount from it rather than from the menu id.
        TransactionSession itemActionSession = new TransactionSession(warehouseItemId);
        itemActionSession.setVariantType(VariantType.ENCHANTED);
        itemActionSession.setVariantRecordId(enchantedVariantId);
        guiSession.setItemActionSession(itemActionSession);

        EnchantedVariantsTransactionMenu.open(player, enchantedVariantId, 0);
    }
}
