/*
 * Menu holder that tags the move-to-category menu with its id and carries the id of the item being
 * moved.
 */
package com.obrelia.rswarehouse.category.movetocategory;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;

public class MoveToCategoryMenuHolder
        extends RSMenuHolder {

    private final int itemId;

    public MoveToCategoryMenuHolder(
            int itemId
    ) {

        super("MOVE_TO_CATEGORY");

        this.itemId = itemId;
    }

    public int getItemId() {

        return itemId;
    }
}
