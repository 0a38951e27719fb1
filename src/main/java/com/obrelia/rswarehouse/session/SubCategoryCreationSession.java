/*
 * Holds one player's progress through a multi-step subcategory creation: two flags for which
 * naming menu is open, the pending internal and display names, up to five pending lore lines, and
 * which lore line is being edited with its expiration. Each accessor reads or writes a single
 * field with no validation.
 */
package com.obrelia.rswarehouse.session;

public class SubCategoryCreationSession {
    private boolean subCategoryNameMenuOpen;
    private boolean subCategoryDisplayNameMenuOpen;

    private String pendingSubCategoryName;
    private String pendingSubCategoryDisplayName;

    /**
     * Fixed at five lines; the array is final, so clearing resets entries in place instead of
     * replacing it, and every entry stays null until set.
     */
    private final String[] pendingSubCategoryLore = new String[5];

    /**
     * Starts at -1, which is not a valid index into the five-entry lore array.
     */
    private int pendingSubCategoryLoreSlot = -1;
    /**
     * The unit and clock of this value are set by callers; it starts at 0.
     */
    private long pendingSubCategoryLoreExpiration;

    public boolean isSubCategoryNameMenuOpen() {
        return subCategoryNameMenuOpen;
    }

    public void setSubCategoryNameMenuOpen(boolean subCategoryNameMenuOpen) {
        this.subCategoryNameMenuOpen = subCategoryNameMenuOpen;
    }

    public boolean isSubCategoryDisplayNameMenuOpen() {
        return subCategoryDisplayNameMenuOpen;
    }

    public void setSubCategoryDisplayNameMenuOpen(boolean subCategoryDisplayNameMenuOpen) {
        this.subCategoryDisplayNameMenuOpen = subCategoryDisplayNameMenuOpen;
    }

    public String getPendingSubCategoryName() {
        return pendingSubCategoryName;
    }

    public void setPendingSubCategoryName(String pendingSubCategoryName) {
        this.pendingSubCategoryName = pendingSubCategoryName;
    }

    public String getPendingSubCategoryDisplayName() {
        return pendingSubCategoryDisplayName;
    }

    public void setPendingSubCategoryDisplayName(String pendingSubCategoryDisplayName) {
        this.pendingSubCategoryDisplayName = pendingSubCategoryDisplayName;
    }

    /**
     * Valid indexes are 0 to 4; any other index throws ArrayIndexOutOfBoundsException.
     */
    public String getPendingSubCategoryLore(int index) {
        return pendingSubCategoryLore[index];
    }

    public void setPendingSubCategoryLore(int index, String value) {
        pendingSubCategoryLore[index] = value;
    }

    /**
     * Sets every entry back to null, the same state as a fresh session.
     */
    public void clearPendingSubCategoryLore() {
        for (int i = 0; i < pendingSubCategoryLore.length; i++) {
            pendingSubCategoryLore[i] = null;
        }
    }

    public int getPendingSubCategoryLoreSlot() {
        return pendingSubCategoryLoreSlot;
    }

    public void setPendingSubCategoryLoreSlot(int pendingSubCategoryLoreSlot) {
        this.pendingSubCategoryLoreSlot = pendingSubCategoryLoreSlot;
    }

    public long getPendingSubCategoryLoreExpiration() {
        return pendingSubCategoryLoreExpiration;
    }

    public void setPendingSubCategoryLoreExpiration(long pendingSubCategoryLoreExpiration) {
        this.pendingSubCategoryLoreExpiration = pendingSubCategoryLoreExpiration;
    }
}
