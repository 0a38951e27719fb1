// Stand-in for the Paper API: the owner of an inventory, such as a chest or a plugin's menu.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
