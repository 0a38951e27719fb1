/*
 * Inventory holder for the copy menu, keeping the item being copied and the page shown, so that
 * clicks can reopen neighbouring pages and target the right item.
 */
package com.obrelia.rswarehouse.subcategory.copytosubcategory;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;

public class CopyToSubCategoryMenuHolder extends RSMenuHolder {

    private final int itemId;
    private final int page;

    public CopyToSubCategoryMenuHolder(int itemId, int page) {
        super("COPY_TO_SUBCATEGORY");
        this.itemId = itemId;
        this.page = page;
    }

    public int getItemId() {
        return itemId;
    }

    @Override
    public int getPage() {
        return page;
    }
}
