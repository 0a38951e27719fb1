package com.obrelia.rswarehouse.admin.adminsessions;

/**
 * Per-player state while placing one item: the item's category, so its Items menu can reopen
 * afterwards, and the page and slot entered in the anvils.
 */
public class PageSlotAssignmentSession {

    private final int itemId;
    /**
     * Left at 0 and null when the item or its category was not found.
     */
    private int categoryId;
    private String categoryName;
    /**
     * Both stay 0 until their anvil step sets them.
     */
    private int page;
    private int slot;

    public PageSlotAssignmentSession(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }
}
