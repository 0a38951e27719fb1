/*
 * Sends picked-up items straight into the warehouse for players whose auto deposit is on and whose
 * filters match the item. If no warehouse inventory is found for the item, it is deposited only
 * when the plugin config allows creating uncategorized items, which defaults to true.
 * ItemDAO.addItem records the whole stack, then the pickup is cancelled and the ground entity
 * removed, so the item goes to storage instead of the player's inventory.
 */
package com.obrelia.rswarehouse.autodeposit;

import com.obrelia.rswarehouse.autodeposit.autodepositdao.AutoDepositDAO;
import com.obrelia.rswarehouse.inventory.inventorydao.InventoryLookupDAO;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class AutoDepositPickupListener implements Listener
{

    @EventHandler
    public void onEntityPickupItem(
            EntityPickupItemEvent event
    )
    {

        if(!(event.getEntity() instanceof Player player))
        {
            return;
        }

        // CHECK IF ENABLED
        if(!AutoDepositDAO.isEnabled(
                player.getUniqueId()
        ))
        {
            return;
        }

        // GET ITEM ENTITY
        Item itemEntity =
                event.getItem();

        ItemStack item =
                itemEntity.getItemStack();

        // CHECK FILTER
        if(!AutoDepositDAO.matchesFilter(
                player.getUniqueId(),
                item
        ))
        {
            return;
        }

        // CHECK ALLOW NEW ITEM CREATION
        Integer inventoryId =
                InventoryLookupDAO.findInventoryId(
                        item
                );

        // A null id means InventoryLookupDAO found no inventory for this item; only in that case
        // is the config flag consulted.
        if(
                inventoryId == null
                        && !player.getServer()
                        .getPluginManager()
                        .getPlugin("RS-Warehouse")
                        .getConfig()
                        .getBoolean(
                                "allow-uncategorized-item-creation",
                                true
                        )
        )
        {
            return;
        }

        // DEPOSIT ITEM
        ItemDAO.addItem(
                player.getUniqueId().toString(),
                player.getName(),
                item,
                item.getAmount()
        );

        // DELETE GROUND ITEM
        event.setCancelled(true);

        // Cancelling alone would leave the item on the ground, where a later pickup could deposit
        // it again; removing the entity prevents that.
        itemEntity.remove();

    }

}
