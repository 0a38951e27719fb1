/*
 * Turns clicks in the item options screen into actions by slot number, matching the layout built
 * in ItemOptionsMenu. Most buttons open another menu, and some first record a per-player session
 * keyed by UUID for that menu to use. The delete button handles subcategory links itself and hands
 * plain items to DeleteConfirmationMenu. Convert, delete and edit clicks re-read the item from the
 * database instead of trusting the labels that were shown.
 */
package com.obrelia.rswarehouse.item.options;

import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSessionManager;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryPageSlotSessionManager;
import com.obrelia.rswarehouse.admin.adminsessions.PageSlotAssignmentSessionManager;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryCreationSessionManager;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryEditSession;
import com.obrelia.rswarehouse.admin.adminsessions.SubCategoryEditSessionManager;
import com.obrelia.rswarehouse.admin.assignpageslot.PageNumberMenu;
import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.category.copytocategory.CopyToCategoryMenu;
import com.obrelia.rswarehouse.category.movetocategory.MoveToCategoryMenu;
import com.obrelia.rswarehouse.item.deleteitem.DeleteConfirmationMenu;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.model.WarehouseCategory;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.references.referencesdao.WarehouseReferenceDAO;
import com.obrelia.rswarehouse.subcategory.copytosubcategory.CopyToSubCategoryMenu;
import com.obrelia.rswarehouse.subcategory.items.SubCategoryEditDisplayNameMenu;
import com.obrelia.rswarehouse.subcategory.items.SubCategoryEditLoreMenu;
import com.obrelia.rswarehouse.subcategory.items.SubCategoryInternalNameMenu;
import com.obrelia.rswarehouse.subcategory.movetosubcategory.MoveToSubCategoryMenu;
import com.obrelia.rswarehouse.subcategory.subcategorydao.SubCategoryDAO;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class ItemOptionsMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Both the holder type and its menu id must match before the click is cancelled, so clicks
        // in other menus are left alone.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (!(event.getInventory().getHolder() instanceof ItemOptionsMenuHolder holder))
            return;

        if (!holder.getMenuId().equals("ITEM_OPTIONS")) return;

        // Cancelling comes before any slot check, so no click made while this menu is open moves
        // items, including clicks in the player's own inventory.
        event.setCancelled(true);
        // A click in the player's own inventory is not a menu button.
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;
        // -------------------------
        // Back Button
        // -------------------------
        if (event.getSlot() == 4) {
            // The button labelled Back closes the screen instead of opening another one.
            player.closeInventory();
            return;
        }

        if (event.getSlot() == 12) {

            // The session records which item the page and slot being chosen belong to, and it is
            // created before the page menu opens.
            PageSlotAssignmentSessionManager.createSession(
                    player.getUniqueId(),
                    holder.getItemId()
            );

            // The category anvils share these titles, so a leftover category placement must not
            // handle this one.
            CategoryPageSlotSessionManager.removeSession(player.getUniqueId());

            PageNumberMenu.open(player);
            return;
        }

        // -------------------------
        // Convert To New SubCategory
        // -------------------------
        if (event.getSlot() == 10) {

            // The item is re-read because the menu may be out of date. A subcategory link is never
            // converted again, while a missing item still starts a session.
            WarehouseItem item =
                    ItemDAO.getItemById(holder.getItemId());

            // Prevent if already SubCategory link
            if (item != null && item.subcategoryId() != null) {
                return;
            }

            SubCategoryCreationSessionManager.createSession(
                    player.getUniqueId(),
                    holder.getItemId()
            );

            SubCategoryInternalNameMenu.open(player);
            return;
        }

        if (event.getSlot() == 14) {
            MoveToCategoryMenu.open(player, holder.getItemId());
        }

        if (event.getSlot() == 16) {
            MoveToSubCategoryMenu.open(
                    player,
                    holder.getItemId(),
                    holder.getPage()
            );
            return;
        }

        if (event.getSlot() == 19) {

            // Plain items are not deleted here. They go to the confirmation screen, whose listener
            // repeats the reference and stock checks and adds the variant checks.
            WarehouseItem item =
                    ItemDAO.getItemById(holder.getItemId());

            // If the item has vanished, the button does nothing.
            if (item == null) return;

            if (item.subcategoryId() != null) {

                // For a subcategory link with more than one reference, only this link is removed.
                // The last link can remove the subcategory only when it is empty, and the combined
                // delete reports whether it succeeded. Example: 3 links means unlink only; 1 link
                // to an empty subcategory means both the subcategory and the link are deleted.
                int refCount =
                        SubCategoryDAO.countSubCategoryReferences(item.subcategoryId());

                if (refCount > 1) {

                    WarehouseReferenceDAO.deleteSubCategoryReference(item.id());
                    player.sendMessage("§aSubCategory link deleted.");
                    player.closeInventory();
                    return;
                }

                if (!SubCategoryDAO.isSubCategoryEmpty(item.subcategoryId())) {
                    player.sendMessage("§cThis SubCategory must be empty before it can be deleted.");
                    return;
                }

                if (SubCategoryDAO.deleteSubCategoryAndLinkItem(
                        item.subcategoryId(),
                        item.id()
                )) {
                    player.sendMessage("§aSubCategory deleted.");
                } else {
                    player.sendMessage("§cUnable to delete SubCategory.");
                }

                player.closeInventory();
                return;
            }

            // Otherwise open delete confirmation
            DeleteConfirmationMenu.open(player, holder.getItemId());
            return;
        }

        if (event.getSlot() == 21) {

            CopyToCategoryMenu.open(
                    player,
                    holder.getItemId(),
                    0
            );
        }

        if (event.getSlot() == 23) {

            CopyToSubCategoryMenu.open(
                    player,
                    holder.getItemId(),
                    0
            );
            return;
        }

        // ----------------------------
        // Edit Display Name
        // ----------------------------
        if (event.getSlot() == 25) {

            // Name and lore editing need a subcategory edit session. createEditSession returns
            // null for plain or missing items, so these slots do nothing for them, matching the
            // disabled labels.
            SubCategoryEditSession session =
                    createEditSession(player, holder.getItemId());

            if (session == null) return;

            // The subcategory's display name is looked up through CategoryDAO by the subcategory
            // id and prefilled in the rename screen.
            WarehouseCategory category =
                    CategoryDAO.getCategoryById(session.getSubCategoryId());

            // The category rename anvil shares this title, so a leftover category edit must not
            // handle this one.
            CategoryEditSessionManager.removeSession(player.getUniqueId());

            SubCategoryEditDisplayNameMenu.open(
                    player,
                    category.displayName()
            );

            return;
        }

        // ----------------------------
        // Edit Lore
        // ----------------------------
        if (event.getSlot() == 28) {

            SubCategoryEditSession session =
                    createEditSession(player, holder.getItemId());

            if (session == null) return;

            SubCategoryEditLoreMenu.open(player);

            return;
        }
    }
    /**
     * Loads the item and, only for a subcategory link, opens a session keyed by the player's UUID
     * that holds both the item id and the subcategory id. It returns null otherwise.
     */
    private SubCategoryEditSession createEditSession(Player player, int itemId) {

        WarehouseItem item = ItemDAO.getItemById(itemId);

        if (item == null || item.subcategoryId() == null)
            return null;

        return SubCategoryEditSessionManager.createSession(
                player.getUniqueId(),
                itemId,
                item.subcategoryId()
        );
    }
}
