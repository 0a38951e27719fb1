/*
 * Handles clicks in the auto deposit menu built by AutoDepositMenu, recognised by the id on its
 * RSMenuHolder. The paging buttons only change the page in the player's GUI session and reopen the
 * menu, which clamps the page. The status item flips the enabled flag. A click on the filter area
 * either stores the cursor item as a new filter or deletes the clicked filter. Every change
 * reopens the menu, so it shows the state just written through AutoDepositDAO.
 */
package com.obrelia.rswarehouse.autodeposit;

import com.obrelia.rswarehouse.autodeposit.autodepositdao.AutoDepositDAO;
import com.obrelia.rswarehouse.category.categorymenu.CategoryMenu;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class AutoDepositMenuListener implements Listener
{

    @EventHandler
    public void onInventoryClick(
            InventoryClickEvent event
    )
    {

        if(!(event.getInventory().getHolder()
                instanceof RSMenuHolder holder))
        {
            return;
        }

        // Other menus use the same holder class, so the id is what tells this menu apart from
        // them.
        if(!holder.getMenuId()
                .equals(AutoDepositMenu.MENU_ID))
        {
            return;
        }

        // Clicks in the menu itself are cancelled, so the player can still move items in their own
        // inventory and pick one up onto the cursor. Shift-clicks and double-clicks are cancelled
        // too, as they would move items into the menu or collect its icons. Raw slots from the
        // player inventory start at 54, so none of the slot checks below match them.
        if(event.getClickedInventory()
                == event.getView().getTopInventory()
                || event.getClick().isShiftClick()
                || event.getClick() == ClickType.DOUBLE_CLICK)
        {
            event.setCancelled(true);
        }

        Player player =
                (Player) event.getWhoClicked();

        int slot =
                event.getRawSlot();

        GuiSession session =
                GuiSessionManager.getSession(player);

        // PREVIOUS PAGE
        if(slot == 0)
        {

            // No lower bound is checked here; on page 1 this stores 0, and AutoDepositMenu.open
            // turns it back into 1.
            session.setAutoDepositPage(
                    session.getAutoDepositPage() - 1
            );

            AutoDepositMenu.open(player);

            return;
        }

        // NEXT PAGE
        if(slot == 8)
        {

            session.setAutoDepositPage(
                    session.getAutoDepositPage() + 1
            );

            AutoDepositMenu.open(player);

            return;
        }

        // BACK BUTTON
        if(slot == 4)
        {

            CategoryMenu.open(player);

            return;
        }

        // ADD FILTER
        if(
                slot >= 9
                        && slot <= 53
                        && event.getCursor() != null
                        && !event.getCursor().getType().isAir()
        )
        {

            // This branch must come before removal. A click with an item on the cursor adds that
            // item as a filter even when the slot already shows one, and only an empty cursor
            // removes. The copy at amount 1 leaves the cursor stack unchanged, and since the click
            // was cancelled the player keeps it.
            ItemStack filter =
                    event.getCursor().clone();

            filter.setAmount(1);

            AutoDepositDAO.addFilter(
                    player.getUniqueId(),
                    filter
            );

            RSMessageUtils.success(
                    player,
                    "Filter added."
            );

            AutoDepositMenu.open(player);

            return;
        }

        // TOGGLE ENABLE
        if(slot == 2)
        {

            // Slot 2 lies outside 9 to 53, so the filter branches never take it. The flag is read
            // fresh from the database and written back inverted.
            boolean enabled =
                    AutoDepositDAO.isEnabled(
                            player.getUniqueId()
                    );

            AutoDepositDAO.setEnabled(
                    player.getUniqueId(),
                    !enabled
            );

            AutoDepositMenu.open(player);

            return;
        }

        // REMOVE FILTER
        if(
                slot >= 9
                        && slot <= 53
                        && event.getCurrentItem() != null
                        && !event.getCurrentItem().getType().isAir()
        )
        {

            // The clicked item is the filter as getFilters deserialized it. removeFilter
            // serializes an amount-1 copy of it and deletes the row whose stored text equals that
            // copy.
            AutoDepositDAO.removeFilter(
                    player.getUniqueId(),
                    event.getCurrentItem()
            );

            RSMessageUtils.success(
                    player,
                    "Filter removed."
            );

            AutoDepositMenu.open(player);

        }

    }

}
