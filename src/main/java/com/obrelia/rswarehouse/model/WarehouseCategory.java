package com.obrelia.rswarehouse.model;

/**
 * Represents a warehouse category stored in the database.
 */
public record WarehouseCategory(
        int id,
        Integer parentCategoryId,
        String internalName,
        String displayName,
        String material,
        String lore,
        int displayOrder,
        int page,
        int slot
) {
}
