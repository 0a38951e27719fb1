/*
 * Handles clicks in the partially filled variants list menu, which it recognizes by its holder id
 * prefix. Every click in that menu is cancelled so items cannot be moved. The back button returns
 * to the amount menu for the item id taken from the holder id. Clicking a variant starts a new
 * transaction session in the player's GuiSession, marked as a partial variant with the clicked
 * record id, and then opens the transaction menu that reads that session.
 */
package com.obrelia.rswarehouse.variantspartiallyfilled;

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
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class PartiallyFilledVariantsMenuListener implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        if (event.getInventory().getHolder() instanceof RSMenuHolder menuHolder) {
            if (!menuHolder.getMenuId().startsWith("PARTIALLY_FILLED_VARIANTS:")) return;

            // Cancellation comes before the top-inventory check, so shift-clicks and other moves
            // from the player's own inventory are blocked too.
            event.setCancelled(true);
            // A click in the player's own inventory is not a menu button.
            if (event.getClickedInventory() != event.getView().getTopInventory()) return;

            String menuId = menuHolder.getMenuId();
            // For example, "PARTIALLY_FILLED_VARIANTS:42" splits into "PARTIALLY_FILLED_VARIANTS"
            // and "42", giving item id 42.
            int warehouseItemId = Integer.parseInt(menuId.split(":")[1]);

            int slot = event.getSlot();

            if (slot == 4) {
                // The amount is reset before the amount menu opens, so a value left over from this
                // browsing does not carry into it.
                GuiSessionManager.getSession(player).getItemActionSession().setAmount(0);
                TransactionAmountMenu.open(player, warehouseItemId, 0);
                return;
            }

            ItemStack clickedItem = event.getCurrentItem();
            if (clickedItem == null) return;
            ItemMeta meta = clickedItem.getItemMeta();
            if (meta == null) return;

            PersistentDataContainer pdc = meta.getPersistentDataContainer();
            Integer partiallyFilledVariantId = pdc.get(
                    RSKeys.PARTIALLY_FILLED_VARIANT_ID,
                    PersistentDataType.INTEGER
            );

            // Only items stamped by PartiallyFilledVariantsMenu carry this id, so clicks on filler
            // panes or empty slots stop here.
            if (partiallyFilledVariantId == null) return;

            GuiSession guiSession = GuiSessionManager.getSession(player);
            // A new session replaces any earlier one, which starts the amount at the session's
            // default. The transaction listener later reads the warehouse item id, the variant
            // type and this record id back from it.
            TransactionSession itemSession = new TransactionSession(warehouseItemId);
            itemSession.setVariantType(VariantType.PARTIAL);
            itemSession.setVariantRecordId(partiallyFilledVariantId);
            guiSession.setItemActionSession(itemSession);

            PartiallyFilledVariantsTransactionMenu.open(player, partiallyFilledVariantId, 0);
        }
    }
}
