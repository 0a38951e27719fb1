/*
 * Collects the values for a new subcategory under the item id given at construction: internal
 * name, display name, five lore lines and a pending lore slot with its expiration value. The class
 * does no validation, and clearLore resets the lore buffer.
 */
package com.obrelia.rswarehouse.admin.adminsessions;

public class SubCategoryCreationSession {
    private final int itemId;
    private String internalName;
    private String displayName;

    /**
     * Five entries, null until set; setLore and getLore throw for any index outside 0 to 4.
     */
    private final String[] lore = new String[5];

    /**
     * -1 at first, which is not a usable lore index.
     */
    private int loreSlot = -1;
    private long loreExpiration = 0;

    public SubCategoryCreationSession(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(int slot, String value) {
        lore[slot] = value;
    }

    public String getLore(int slot) {
        return lore[slot];
    }

    /**
     * Sets all five entries back to null and reuses the same array.
     */
    public void clearLore() {
        for (int i = 0; i < lore.length; i++) {
            lore[i] = null;
        }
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
    
}
