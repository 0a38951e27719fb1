/*
 * Marker holder whose type alone identifies the deposit inventory; it carries no inventory
 * reference of its own.
 */
package com.obrelia.rswarehouse.deposit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class DepositInventoryHolder implements InventoryHolder {

    @Override
    public Inventory getInventory() {
        return null;
    }
}
