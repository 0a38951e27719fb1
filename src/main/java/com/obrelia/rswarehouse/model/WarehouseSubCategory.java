package com.obrelia.rswarehouse.model;

/**
 * Represents a subcategory within a warehouse category.
 */
public record WarehouseSubCategory(
        int id,
        int categoryId,
        String name,
        String material,
        String lore,
        int displayOrder,
        int page,
        int slot
) {}
