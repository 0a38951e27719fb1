/*
 * Menu holder that tags the inventory with the id MOVE_TO_SUBCATEGORY and remembers which item is
 * being moved and which page is shown.
 */
package com.obrelia.rswarehouse.subcategory.movetosubcategory;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;

public class MoveToSubCategoryMenuHolder extends RSMenuHolder {

    private final int itemId;
    private final int page;

    public MoveToSubCategoryMenuHolder(int itemId, int page) {
        super("MOVE_TO_SUBCATEGORY");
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
