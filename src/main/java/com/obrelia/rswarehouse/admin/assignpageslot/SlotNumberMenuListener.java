/*
 * Drives the anvil prompt in which an admin types the slot for an item placement. The click
 * handler acts only on anvil views whose title text contains "Slot Number", and only for players
 * who have a pending page/slot assignment session. It checks the typed number, stores item, page
 * and slot through the placement DAO, reopens the items menu and ends the session. The close
 * handler empties such an anvil whenever it closes.
 */
package com.obrelia.rswarehouse.admin.assignpageslot;

import com.obrelia.rswarehouse.admin.adminsessions.PageSlotAssignmentSession;
import com.obrelia.rswarehouse.admin.adminsessions.PageSlotAssignmentSessionManager;
import com.obrelia.rswarehouse.item.ItemsMenu;
import com.obrelia.rswarehouse.placement.placementdao.ItemPlacementDAO;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.view.AnvilView;

public class SlotNumberMenuListener implements Listener
{

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event)
    {
        // The pattern variable view is kept because the confirm branch reads the anvil's rename
        // field through it.
        if(!(event.getView() instanceof AnvilView view))
        {
            return;
        }

        // title() returns an Adventure Component, and the check searches the string form of that
        // component rather than plain title text.
        if(!event.getView().title().toString().contains("Slot Number"))
        {
            return;
        }

        Player player = (Player) event.getWhoClicked();

        PageSlotAssignmentSession session =
                PageSlotAssignmentSessionManager.getSession(player.getUniqueId());

        // Players without a session keep normal anvil behaviour, because the event has not been
        // cancelled yet when this return is taken.
        if(session == null)
        {
            return;
        }

        // Always cancel interaction
        event.setCancelled(true);

        if(event.getCurrentItem() == null)
        {
            return;
        }

        Inventory inv = event.getView().getTopInventory();

        // SLOT 0 = CONFIRM ENTERED SLOT
        if(event.getRawSlot() == 0)
        {
            String text = view.getRenameText();

            if(text.isBlank())
            {
                RSMessageUtils.error(player, "Slot cannot be blank.");
                return;
            }

            int slot;

            // Integer.parseInt accepts only an optional sign and digits, so input such as "12a" or
            // " 12" with a leading space lands in the catch and is refused.
            try
            {
                slot = Integer.parseInt(text);
            }
            catch(NumberFormatException e)
            {
                RSMessageUtils.error(player, "Slot must be a number.");
                return;
            }

            // Both bounds are inclusive, so 9 and 53 pass while 8 and 54 are refused; on any
            // refusal the player stays in the anvil and can try again.
            if(slot < 9 || slot > 53)
            {
                RSMessageUtils.error(player, "Slot must be between 9 and 53.");
                return;
            }

            // The session is read for item, page, category and name after this point and is
            // removed only afterwards, so its removal must stay below these reads. ItemsMenu.open
            // is given one less than the session page.
            session.setSlot(slot);

            // Save to DB
            ItemPlacementDAO.assignPageSlot(
                    session.getItemId(),
                    session.getPage(),
                    session.getSlot()
            );

            // CLOSE INVENTORY FIRST
            inv.clear();
            // Clearing before closing means nothing placed in the anvil is handed back to the
            // player on close; the close handler clears it again, which has no effect on an empty
            // inventory.
            player.closeInventory();

            // THEN return to Item Menu
            ItemsMenu.open(
                    player,
                    session.getCategoryId(),
                    session.getCategoryName(),
                    session.getPage() - 1
            );

            // Cleanup session
            PageSlotAssignmentSessionManager.removeSession(player.getUniqueId());

            RSMessageUtils.success(player, "Item page/slot updated.");

        }
        // SLOT 1 = CANCEL
        else if(event.getRawSlot() == 1)
        {
            // CLOSE INVENTORY FIRST
            inv.clear();
            // Cancel leaves the session in the manager; only a confirmed slot removes it.
            player.closeInventory();
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event)
    {
        if(!(event.getView() instanceof AnvilView))
        {
            return;
        }

        if(!event.getView().title().toString().contains("Slot Number"))
        {
            return;
        }

        // Runs on every way the view can close, including the closeInventory calls above and the
        // player pressing escape.
        Inventory inv = event.getView().getTopInventory();

        // Clear the anvil contents
        inv.clear();
    }

}
