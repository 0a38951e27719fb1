/*
 * Holds the state for editing one subcategory: an item id and subcategory id fixed by the
 * constructor, a five-line lore buffer, and a pending lore slot with its expiration value.
 */
package com.obrelia.rswarehouse.admin.adminsessions;

public class SubCategoryEditSession {

    private final int itemId;
    private final int subCategoryId;

    /**
     * Indexed directly by getLore and setLore, so only 0 to 4 are valid.
     */
    private final String[] lore = new String[5];
    /**
     * Starts at -1, outside the lore index range.
     */
    private int loreSlot = -1;
    private long loreExpiration = 0;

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
    
    public SubCategoryEditSession(int itemId, int subCategoryId) {
        this.itemId = itemId;
        this.subCategoryId = subCategoryId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }
    

}
