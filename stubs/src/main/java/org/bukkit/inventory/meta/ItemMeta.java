// Stand-in for the Paper API: the name, lore, enchantments and other data of an item.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {

    boolean hasDisplayName();

    /**
     * Null when the item has no custom name.
     */
    Component displayName();

    void displayName(Component displayName);

    /**
     * The custom name as a legacy § string, exactly as set; empty when there is none.
     */
    String getDisplayName();

    void setDisplayName(String name);

    boolean hasLore();

    /**
     * Null when the item has no lore.
     */
    List<Component> lore();

    void lore(List<? extends Component> lore);

    void setLore(List<String> lore);

    boolean hasEnchants();

    Map<Enchantment, Integer> getEnchants();

    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    boolean removeEnchant(Enchantment ench);

    void addItemFlags(ItemFlag... itemFlags);

    void setItemModel(NamespacedKey itemModel);

    PersistentDataContainer getPersistentDataContainer();

    ItemMeta clone();
}
