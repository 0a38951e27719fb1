package com.obrelia.rswarehouse.model;

/**
 * Represents a partially filled variant associated with a parent inventory item.
 */
public record PartiallyFilledVariant(
        int id,
        int parentInventoryId,
        String serializedItem,
        long quantity,
        String lore
) {
}
