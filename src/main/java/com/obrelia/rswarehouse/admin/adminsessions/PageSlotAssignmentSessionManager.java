/*
 * Keeps at most one PageSlotAssignmentSession per player UUID in a static map shared by every
 * caller. createSession builds the session for an item and fills in its category id and display
 * name from the item and category lookups. The page and slot menus fetch it by UUID, and
 * removeSession drops it.
 */
package com.obrelia.rswarehouse.admin.adminsessions;

import com.obrelia.rswarehouse.category.categorymenu.CategoryDAO;
import com.obrelia.rswarehouse.item.itemdao.ItemDAO;
import com.obrelia.rswarehouse.model.WarehouseCategory;
import com.obrelia.rswarehouse.model.WarehouseItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PageSlotAssignmentSessionManager {

    /**
     * Keyed by player UUID, so calling createSession again for the same player replaces the
     * earlier session.
     */
    private static final Map<UUID, PageSlotAssignmentSession> sessions = new HashMap<>();

    public static void createSession(UUID uuid, int itemId) {
        PageSlotAssignmentSession session = new PageSlotAssignmentSession(itemId);
        WarehouseItem itemValues = ItemDAO.getItemById(itemId);
        // If the item is not found, the session is still stored, just without a category id or
        // name.
        if (itemValues != null) {
            session.setCategoryId(itemValues.categoryId());
            WarehouseCategory categoryValues = CategoryDAO.getCategoryById(itemValues.categoryId());
            // The category name is set only when the category lookup also succeeds.
            if (categoryValues != null) {
                session.setCategoryName(categoryValues.displayName());
            }
        }
        sessions.put(uuid, session);
    }
   

    public static PageSlotAssignmentSession getSession(UUID uuid) {
        return sessions.get(uuid);
    }

    public static void removeSession(UUID uuid) {
        sessions.remove(uuid);
    }
}
