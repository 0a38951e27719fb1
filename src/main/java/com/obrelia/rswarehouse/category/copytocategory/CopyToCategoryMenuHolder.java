/*
 * Menu holder that tags the copy menu with its id and carries the item being copied and the page
 * shown, so clicks can reopen neighbouring pages for the same item.
 */
package com.obrelia.rswarehouse.category.copytocategory;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;

public class CopyToCategoryMenuHolder
        extends RSMenuHolder {

    private final int itemId;
    private final int page;

    public CopyToCategoryMenuHolder(
            int itemId,
            int page
    ) {

        super("COPY_TO_CATEGORY");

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
