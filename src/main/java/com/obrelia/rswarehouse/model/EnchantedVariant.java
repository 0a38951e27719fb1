package com.obrelia.rswarehouse.model;

/**
 * Represents an enchanted variant associated with a parent inventory item.
 */
public record EnchantedVariant(
        int id,
        int parentInventoryId,
        String serializedItem,
        long quantity,
        String lore
) {
}
