/*
 * Stores the category a player is browsing, its name and the current page. Values start at 0, null
 * and 0 and are kept exactly as set, with no checks.
 */
package com.obrelia.rswarehouse.session;

public class ItemBrowserSession {

    private int itemsCategoryId;
    private String itemsCategoryName;
    private int itemsPage;

    public int getItemsCategoryId() {
        return itemsCategoryId;
    }

    public void setItemsCategoryId(int itemsCategoryId) {
        this.itemsCategoryId = itemsCategoryId;
    }

    public String getItemsCategoryName() {
        return itemsCategoryName;
    }

    public void setItemsCategoryName(String itemsCategoryName) {
        this.itemsCategoryName = itemsCategoryName;
    }

    public int getItemsPage() {
        return itemsPage;
    }

    public void setItemsPage(int itemsPage) {
        this.itemsPage = itemsPage;
    }
}
