/*
 * Holds the mutable state of one category edit: the fixed category id, a five-entry lore buffer,
 * and a pending lore slot, display-name flag and page number for the material picker, each with
 * its own expiration value. The class does no checks of its own, so callers decide what a valid
 * slot, time or page is.
 */
package com.obrelia.rswarehouse.admin.adminsessions;

public class CategoryEditSession {
    private final int categoryId;
    /**
     * Fixed at five entries, all null at first; getLore and setLore index it directly, so any
     * index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    private final String[] lore = new String[5];
    /**
     * Starts at -1, which is not a valid index into lore.
     */
    private int loreSlot = -1;
    private long loreExpiration = 0;

    private String displayName;
    private boolean editingDisplayName = false;
    private long displayNameExpiration = 0;

    public CategoryEditSession(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() { return categoryId; }

    public String getLore(int index) {
        return lore[index];
    }

    public void setLore(int index, String value) {
        lore[index] = value;
    }

    public int getLoreSlot() {
        return loreSlot;
    }

    public void setLoreSlot(int loreSlot) {
        this.loreSlot = loreSlot;
    }

    public long getLoreExpiration() {
        return loreExpiration;
    }

    public void setLoreExpiration(long loreExpiration) {
        this.loreExpiration = loreExpiration;
    }
    
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isEditingDisplayName() {
        return editingDisplayName;
    }

    public void setEditingDisplayName(boolean editingDisplayName) {
        this.editingDisplayName = editingDisplayName;
    }

    public long getDisplayNameExpiration() {
        return displayNameExpiration;
    }

    public void setDisplayNameExpiration(long displayNameExpiration) {
        this.displayNameExpiration = displayNameExpiration;
    }
    
    /**
     * Starts at page 0 and is only changed through setMaterialPickerPage.
     */
    private int materialPickerPage = 0;

    public int getMaterialPickerPage() {
        return materialPickerPage;
    }

    public void setMaterialPickerPage(int materialPickerPage) {
        this.materialPickerPage = materialPickerPage;
    }
}
