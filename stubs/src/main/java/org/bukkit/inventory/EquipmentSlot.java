// Stand-in for the Paper API: the hand an interaction was made with.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
