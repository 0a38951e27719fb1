package com.obrelia.rswarehouse.model;

/**
 * Represents a damaged variant associated with a parent inventory item.
 */
public record DamagedVariant(
        int id,
        int parentInventoryId,
        String serializedItem,
        long quantity,
        String lore
) {
}
