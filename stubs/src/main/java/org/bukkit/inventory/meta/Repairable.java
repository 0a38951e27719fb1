// Stand-in for the Paper API: item meta that records the anvil repair cost.
package org.bukkit.inventory.meta;

public interface Repairable extends ItemMeta {

    void setRepairCost(int cost);

    @Override
    Repairable clone();
}
