package com.obrelia.rswarehouse.admin.adminsessions;

/**
 * Per-player state while placing one category: the page from the first anvil, then the slot.
 */
public class CategoryPageSlotSession {

    private final int categoryId;
    /**
     * Both stay 0 until their anvil step sets them.
     */
    private int page;
    private int slot;

    public CategoryPageSlotSession(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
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
