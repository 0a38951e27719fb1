// Stand-in for the Paper API: item meta of a bundle and the items it holds.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public interface BundleMeta extends ItemMeta {

    boolean hasItems();

    List<ItemStack> getItems();

    void addItem(ItemStack item);
}
