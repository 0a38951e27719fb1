/*
 * Builds and opens the 54-slot auto deposit menu for one player, using the page stored in their
 * GUI session and the filters and enabled flag read through AutoDepositDAO. The top row holds
 * filler panes, with the status item at slot 2, the back door at 4 and page arrows at 0 and 8 when
 * another page exists in that direction. The remaining 45 slots show one page of filters. The
 * holder carries MENU_ID, which AutoDepositMenuListener uses to recognise the view and map its raw
 * slots to these buttons.
 */
package com.obrelia.rswarehouse.autodeposit;

import com.obrelia.rswarehouse.autodeposit.autodepositdao.AutoDepositDAO;
import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;
import com.obrelia.rswarehouse.utils.RSMenuUtils;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class AutoDepositMenu
{

    /**
     * AutoDepositMenuListener compares the holder's id with this value, so both must stay equal
     * for clicks to be handled.
     */
    public static final String MENU_ID = "AUTO_DEPOSIT";

    public static final String TITLE = "Auto Deposit";

    public static void open(Player player)
    {

        GuiSession session =
                GuiSessionManager.getSession(player);

        // Clamping absorbs a page the listener lowered below 1: pressing previous on page 1 stores
        // 0, which becomes 1 here and is written back to the session.
        int currentPage =
                Math.max(1, session.getAutoDepositPage());

        session.setAutoDepositPage(currentPage);

        Inventory inventory =
                Bukkit.createInventory(
                        new RSMenuHolder(MENU_ID),
                        54,
                        Component.text(TITLE)
                );

        ItemStack filler =
                RSMenuUtils.createFillerPane();

        // Filler goes in first, so the status, back and arrow items set afterwards replace it in
        // their slots.
        for(int slot = 0; slot <= 8; slot++)
        {
            inventory.setItem(slot, filler);
        }

        boolean enabled =
                AutoDepositDAO.isEnabled(player.getUniqueId());

        ItemStack status;

        if(enabled)
        {
            status = RSMenuUtils.createMenuItem(
                    Material.GREEN_DYE,
                    "Enabled"
            );
        }
        else
        {
            status = RSMenuUtils.createMenuItem(
                    Material.RED_DYE,
                    "Disabled"
            );
        }

        inventory.setItem(2, status);

        inventory.setItem(
                4,
                RSMenuUtils.createMenuItem(
                        Material.OAK_DOOR,
                        "§a Back to Category Menu"
                )
        );

        List<ItemStack> filters =
                AutoDepositDAO.getFilters(player.getUniqueId());

        // Rounded up and at least 1, e.g. 0 or 45 filters give 1 page and 46 filters give 2.
        int totalPages =
                Math.max(1, (filters.size() + 44) / 45);

        // Page 1 starts at filter 0, page 2 at filter 45, and so on.
        int startIndex =
                (currentPage - 1) * 45;

        int inventorySlot = 9;

        for(int i = startIndex; i < filters.size(); i++)
        {

            // Only slots 9 through 53 hold filters, 45 in all, so the loop stops after one page.
            // With 50 filters, page 2 puts filters 45 to 49 into slots 9 to 13.
            if(inventorySlot > 53)
            {
                break;
            }

            inventory.setItem(
                    inventorySlot++,
                    filters.get(i)
            );
        }

        if(currentPage > 1)
        {
            inventory.setItem(
                    0,
                    RSMenuUtils.createMenuItem(
                            Material.ARROW,
                            "§ePrevious Page"
                    )
            );
        }

        if(currentPage < totalPages)
        {
            inventory.setItem(
                    8,
                    RSMenuUtils.createMenuItem(
                            Material.ARROW,
                            "§eNext Page"
                    )
            );
        }

        player.openInventory(
                inventory
        );

    }

}
