/*
 * Immutable value describing one menu a player can return to: its type, an optional category id
 * and name, a page number and a material. equals and hashCode use all five fields, which lets
 * NavigationHistory recognise a repeated location. toString prints only the fields that matter for
 * each type.
 */
package com.obrelia.rswarehouse.navigation;

import java.util.Objects;

import org.bukkit.Material;

public class NavigationLocation {

    private final NavigationType type;

    private final Integer categoryId;
    private final String categoryName;

    private final int page;

    private final Material material;

    public NavigationLocation(
            NavigationType type,
            Integer categoryId,
            String categoryName,
            int page,
            Material material
    ) {
        this.type = type;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.page = page;
        this.material = material;
    }

    public NavigationType getType() {
        return type;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * page is stored as a primitive int and autoboxed here, so this never returns null.
     */
    public Integer getPage() {
        return page;
    }

    public Material getMaterial() {
        return material;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;

        if (!(o instanceof NavigationLocation that)) return false;

        // Enum fields are compared by identity; Objects.equals on page boxes both ints and
        // compares their values.
        return type == that.type &&
                Objects.equals(categoryId, that.categoryId) &&
                Objects.equals(categoryName, that.categoryName) &&
                Objects.equals(page, that.page) &&
                material == that.material;
    }

    @Override
    public int hashCode() {

        return Objects.hash(
                type,
                categoryId,
                categoryName,
                page,
                material
        );
    }

    @Override
    public String toString() {
        // The switch must cover every NavigationType constant; material never appears in the text.
        return switch (type) {
            case MAIN -> "MAIN";
            case CATEGORY -> "CATEGORY(page=" + page + ")";
            case ITEMS -> "ITEMS(categoryId=" + categoryId +
                    ", name=" + categoryName +
                    ", page=" + page + ")";
        };
    }
}
