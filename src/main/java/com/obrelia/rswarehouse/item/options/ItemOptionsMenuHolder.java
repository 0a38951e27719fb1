/*
 * Tags the item options inventory with its menu id and with the id of the item whose options are
 * shown.
 */
package com.obrelia.rswarehouse.item.options;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;

public class ItemOptionsMenuHolder extends RSMenuHolder {

        private final int itemId;

        public ItemOptionsMenuHolder(int itemId) {
            super("ITEM_OPTIONS");
            this.itemId = itemId;
        }

        public int getItemId() {
            return itemId;
        }
    }
