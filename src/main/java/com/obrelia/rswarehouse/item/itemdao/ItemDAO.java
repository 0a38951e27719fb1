/*
 * Reads and writes warehouse item references and the inventory rows behind them. Reads join
 * warehouse_items to warehouse_inventory, so each WarehouseItem carries its stock quantity and
 * discoverer. Writes either add stock to an existing inventory or create a new inventory plus a
 * reference to it. The overload without an inventory id looks the id up from the stack and
 * delegates. Failures are printed and turned into null, a partial or empty list, or false, so
 * callers can't tell an error from a missing row.
 */
package com.obrelia.rswarehouse.item.itemdao;

import com.obrelia.rswarehouse.RSWarehouse;
import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.discovery.discoverydao.DiscoveryDAO;
import com.obrelia.rswarehouse.inventory.InventoryQuantityDAO;
import com.obrelia.rswarehouse.inventory.inventorydao.InventoryCreationDAO;
import com.obrelia.rswarehouse.inventory.inventorydao.InventoryLookupDAO;
import com.obrelia.rswarehouse.model.WarehouseItem;
import com.obrelia.rswarehouse.references.referencesdao.WarehouseReferenceDAO;
import com.obrelia.rswarehouse.utils.ItemStackUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class ItemDAO {

    /**
     * Adds amount of the stack to its inventory, and creates the inventory and a reference when
     * inventoryId is null. The stack is normalized first, so the serialized form is what gets
     * stored.
     */
    public static void addItem(
            String discovererUuid,
            String discovererName,
            ItemStack item,
            long amount,
            Integer inventoryId
    ) {

        item = ItemStackUtils.normalizeSpecialItems(item);

        String serialized = ItemStackUtils.serialize(item);
        // A stack that can't be serialized is dropped without any message.
        if (serialized == null) return;

        boolean allowUncategorized = RSWarehouse.getInstance()
                .getConfig()
                .getBoolean("allow-uncategorized-item-creation", true);

        // With uncategorized creation turned off in the config (it defaults to on), only existing
        // inventories can grow.
        if (inventoryId == null && !allowUncategorized)
            return;

        if (inventoryId != null) {

            long beforeQuantity =
                    InventoryQuantityDAO.getInventoryQuantity(inventoryId);

            // add quantity to existing inventory
            InventoryQuantityDAO.updateInventoryQuantity(inventoryId, amount);

            // if this inventory previously had zero quantity,
            // treat this as its first stocking event
            if (beforeQuantity == 0) {
                // Example: an inventory at 0 that receives 64 ends at 64 and, if it has no
                // discoverer yet, gets this player. An inventory already at 10 keeps its
                // discoverer.
                DiscoveryDAO.assignDiscovererIfNull(
                        inventoryId,
                        discovererUuid,
                        discovererName
                );
            }

            // An existing inventory gets no new reference; only a newly created one does, below.
            return;
        }

        // create new inventory entry
        inventoryId = InventoryCreationDAO.createInventoryItem(
                item,
                amount,
                discovererUuid,
                discovererName
        );

        // -1 means creation failed, so no reference is made to an inventory that doesn't exist.
        if (inventoryId == -1) return;

        // create warehouse item reference
        WarehouseReferenceDAO.createWarehouseItemReference(item, inventoryId);
    }

    /**
     * Loads one item by id, or returns null when the row is absent or the query fails. The LEFT
     * JOIN keeps items that have no inventory, such as subcategory links. Their quantity reads as
     * 0 because getLong returns 0 for SQL NULL, and their discoverer fields are null.
     */
    public static WarehouseItem getItemById(int itemId) {

        try (Connection conn = DatabaseManager.getConnection()) {

            PreparedStatement ps = conn.prepareStatement("""
         SELECT
 wi.*,
 inv.quantity,
 inv.discoverer_uuid,
 inv.discoverer_name,
 inv.discovered_date
FROM warehouse_items wi
 LEFT JOIN warehouse_inventory inv
     ON wi.inventory_id = inv.id
 WHERE wi.id = ?
""");

            ps.setInt(1, itemId);

            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                // Nullable integer columns are read through getObject first, since getInt turns
                // NULL into 0 and would hide a missing inventory, subcategory, page or slot.
                return new WarehouseItem(
                        rs.getInt("id"),
                        rs.getInt("category_id"),
                        rs.getString("serialized_item"),
                        rs.getString("default_lore"),
                        rs.getObject("inventory_id") == null ? null : rs.getInt("inventory_id"),
                        rs.getObject("subcategory_id") == null ? null : rs.getInt("subcategory_id"),
                        rs.getLong("quantity"),
                        rs.getString("discoverer_uuid"),
                        rs.getString("discoverer_name"),
                        rs.getString("discovered_date"),
                        rs.getObject("page") == null ? null : rs.getInt("page"),
                        rs.getObject("slot") == null ? null : rs.getInt("slot")
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the same mapping as getItemById for every item in a category, ordered by id. An error
     * part-way returns the items read so far.
     */
    public static List<WarehouseItem> getItemsForCategory(int categoryId) {

        List<WarehouseItem> items = new ArrayList<>();

        try (Connection conn = DatabaseManager.getConnection()) {

            PreparedStatement ps = conn.prepareStatement("""

            SELECT
                             wi.*,
                             inv.quantity,
                             inv.discoverer_uuid,
                             inv.discoverer_name,
                             inv.discovered_date
FROM warehouse_items wi
LEFT JOIN warehouse_inventory inv
    ON wi.inventory_id = inv.id
WHERE wi.category_id = ?
ORDER BY wi.id
""");

            ps.setInt(1, categoryId);

            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                items.add(new WarehouseItem(
                        rs.getInt("id"),
                        rs.getInt("category_id"),
                        rs.getString("serialized_item"),
                        rs.getString("default_lore"),
                        rs.getObject("inventory_id") == null ? null : rs.getInt("inventory_id"),
                        rs.getObject("subcategory_id") == null ? null : rs.getInt("subcategory_id"),
                        rs.getLong("quantity"),
                        rs.getString("discoverer_uuid"),
                        rs.getString("discoverer_name"),
                        rs.getString("discovered_date"),
                        rs.getObject("page") == null ? null : rs.getInt("page"),
                        rs.getObject("slot") == null ? null : rs.getInt("slot")
                ));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Takes amount away from the stack's inventory; a stack with no matching inventory is ignored.
     */
    public static void removeItem(ItemStack item, long amount) {

        Integer inventoryId = InventoryLookupDAO.findInventoryId(item);
        if (inventoryId == null) return;

        InventoryQuantityDAO.removeInventoryQuantity(inventoryId, amount);
    }

    public static void addItem(
            String discovererUuid,
            String discovererName,
            ItemStack item,
            long amount
    ) {

        // A null lookup result sends the call down the create-new-inventory path.
        Integer inventoryId = InventoryLookupDAO.findInventoryId(item);

        addItem(discovererUuid, discovererName, item, amount, inventoryId);
    }

    /**
     * True when at least one item row of any kind points at the category; a query error reports
     * false.
     */
    public static boolean categoryHasItems(int categoryId) {

        try (Connection conn = DatabaseManager.getConnection();
             PreparedStatement ps = conn.prepareStatement("""
            SELECT COUNT(*)
            FROM warehouse_items
            WHERE category_id = ?
            """)) {

            ps.setInt(1, categoryId);

            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                return rs.getInt(1) > 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
