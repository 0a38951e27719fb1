/*
 * Holds the in-progress values for a category being created: flags for which name prompt is open,
 * pending names and material, five lore lines, and the lore slot being edited with its expiry
 * time. It has only plain fields with getters and setters and does no validation. GuiSession owns
 * one instance and forwards its calls here.
 */
package com.obrelia.rswarehouse.session;

public class CategoryCreationSession {

    private boolean categoryInternalNameMenuOpen;
    private boolean categoryDisplayNameMenuOpen;
    private String pendingCategoryInternalName;
    private String pendingCategoryDisplayName;
    private String pendingCategoryMaterial;
    /**
     * Fixed at five entries, so valid lore indices are 0 to 4. The lore getter and setter throw
     * ArrayIndexOutOfBoundsException outside that range, and entries that were never set read as
     * null.
     */
    private final String[] pendingCategoryLore = new String[5];
    /**
     * Starts at -1, which lies outside the lore indices 0 to 4, so a new session has no valid lore
     * slot until one is set.
     */
    private int pendingCategoryLoreSlot = -1;
    /**
     * Defaults to 0. The value is stored as given and is never compared to the clock here.
     */
    private long pendingCategoryLoreExpiration;

    public boolean isCategoryInternalNameMenuOpen() {
        return categoryInternalNameMenuOpen;
    }

    public void setCategoryInternalNameMenuOpen(boolean categoryInternalNameMenuOpen) {
        this.categoryInternalNameMenuOpen = categoryInternalNameMenuOpen;
    }

    public boolean isCategoryDisplayNameMenuOpen() {
        return categoryDisplayNameMenuOpen;
    }

    public void setCategoryDisplayNameMenuOpen(boolean categoryDisplayNameMenuOpen) {
        this.categoryDisplayNameMenuOpen = categoryDisplayNameMenuOpen;
    }

    public String getPendingCategoryInternalName() {
        return pendingCategoryInternalName;
    }

    public void setPendingCategoryInternalName(String pendingCategoryInternalName) {
        this.pendingCategoryInternalName = pendingCategoryInternalName;
    }

    public String getPendingCategoryDisplayName() {
        return pendingCategoryDisplayName;
    }

    public void setPendingCategoryDisplayName(String pendingCategoryDisplayName) {
        this.pendingCategoryDisplayName = pendingCategoryDisplayName;
    }

    public String getPendingCategoryMaterial() {
        return pendingCategoryMaterial;
    }

    public void setPendingCategoryMaterial(String pendingCategoryMaterial) {
        this.pendingCategoryMaterial = pendingCategoryMaterial;
    }

    public String getPendingCategoryLore(int index) {
        return pendingCategoryLore[index];
    }

    public void setPendingCategoryLore(
            int index,
            String value
    ) {
        pendingCategoryLore[index] = value;
    }

    /**
     * Resets all five lore entries to null but leaves pendingCategoryLoreSlot and
     * pendingCategoryLoreExpiration unchanged, so those need their own reset.
     */
    public void clearPendingCategoryLore() {
        for (int i = 0; i < pendingCategoryLore.length; i++) {
            pendingCategoryLore[i] = null;
        }
    }

    public int getPendingCategoryLoreSlot() {
        return pendingCategoryLoreSlot;
    }

    public void setPendingCategoryLoreSlot(int pendingCategoryLoreSlot) {
        this.pendingCategoryLoreSlot = pendingCategoryLoreSlot;
    }

    public long getPendingCategoryLoreExpiration() {
        return pendingCategoryLoreExpiration;
    }

    public void setPendingCategoryLoreExpiration(long pendingCategoryLoreExpiration) {
        this.pendingCategoryLoreExpiration = pendingCategoryLoreExpiration;
    }
}
