/*
 * Tags the delete confirmation inventory with its menu id and with the id of the item being
 * confirmed.
 */
package com.obrelia.rswarehouse.item.deleteitem;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;

public class DeleteConfirmationMenuHolder extends RSMenuHolder {

    private final int itemId;

    public DeleteConfirmationMenuHolder(int itemId) {
        super("DELETE_CONFIRMATION");
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }
}
