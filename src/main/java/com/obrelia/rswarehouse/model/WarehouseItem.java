package com.obrelia.rswarehouse.model;

/**
 * Represents an item stored inside the warehouse.
 */
public record WarehouseItem(
        int id,
        int categoryId,
        String serializedItem,
        String defaultLore,
        Integer inventoryId,
        Integer subcategoryId,
        long quantity,
        String discovererUuid,
        String discovererName,
        String discoveredDate,
        Integer page,
        Integer slot
) {}
