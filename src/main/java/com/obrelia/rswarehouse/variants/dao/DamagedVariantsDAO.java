/*
 * Tracks damaged item stacks per parent inventory in the damaged_variants table, with one row per
 * distinct serialized item and a running quantity. createDamagedVariant looks for a row with the
 * same parent id and serialized form, then either adds the stack amount to it or inserts a new
 * row. Deposits and withdrawals by id both go through one relative quantity update. The listing
 * and the existence check only see rows whose quantity is above zero, and the listing sorts them
 * by item damage. Each method opens and closes its own connection and prints SQL errors instead of
 * rethrowing them.
 */
package com.obrelia.rswarehouse.variants.dao;

import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.model.DamagedVariant;
import com.obrelia.rswarehouse.utils.ItemStackUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public class DamagedVariantsDAO {

    /**
     * Stacks merge only on an exact serialized-string match. If this parent already has a row for
     * the same serialized item at quantity 10, adding a stack of 3 leaves that one row at 13
     * rather than inserting a second row. A row drained to 0 is reused here and shows up in the
     * listing again.
     */
    public static void createDamagedVariant(int parentInventoryId, ItemStack item) {

        Integer variantId = findDamagedVariantId(parentInventoryId, item);

        if (variantId != null) {
            updateDamagedVariantQuantity(variantId, item.getAmount());
            return;
        }

        String serializedItem = ItemStackUtils.serialize(item);
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            INSERT INTO damaged_variants (
                parent_inventory_id,
                serialized_item,
                quantity,
                lore
            )
            VALUES (?, ?, ?, ?)

            """);
            statement.setInt(1, parentInventoryId);
            statement.setString(2, serializedItem);
            statement.setInt(3, item.getAmount());
            // The lore column is always written as null on insert.
            statement.setString(4, null);
            statement.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id of the first row that matches both the parent id and the serialized item. It
     * returns null when nothing matches or the query throws, and createDamagedVariant treats null
     * as "insert a new row".
     */
    private static Integer findDamagedVariantId(int parentInventoryId, ItemStack item) {
        String serializedItem = ItemStackUtils.serialize(item);
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            SELECT id
            FROM damaged_variants
            WHERE parent_inventory_id = ?
            AND serialized_item = ?

            """);
            statement.setInt(1, parentInventoryId);
            statement.setString(2, serializedItem);
            ResultSet rs = statement.executeQuery();
            if (rs.next()) return rs.getInt("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true as soon as one row for this parent has a quantity above zero. Rows kept at zero
     * do not count, and any error gives false.
     */
    public static boolean hasDamagedVariants(int parentInventoryId) {
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            SELECT 1
            FROM damaged_variants
            WHERE parent_inventory_id = ?
            AND quantity > 0
            LIMIT 1

            """);
            statement.setInt(1, parentInventoryId);
            return statement.executeQuery().next();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The database adds the amount to the stored quantity inside the UPDATE, so nothing is read
     * back first. A negative amount subtracts.
     */
    private static void updateDamagedVariantQuantity(int variantId, int amount) {
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            UPDATE damaged_variants
            SET quantity = quantity + ?
            WHERE id = ?

            """);
            statement.setInt(1, amount);
            statement.setInt(2, variantId);
            statement.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the listing, this lookup has no quantity filter, so a row drained to zero is still
     * returned. Null means there is no such row or the query failed.
     */
    public static DamagedVariant getDamagedVariantById(int variantId) {
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            SELECT *
            FROM damaged_variants
            WHERE id = ?

            """);
            statement.setInt(1, variantId);
            ResultSet rs = statement.executeQuery();
            if (rs.next()) {
                return new DamagedVariant(
                        rs.getInt("id"),
                        rs.getInt("parent_inventory_id"),
                        rs.getString("serialized_item"),
                        rs.getLong("quantity"),
                        rs.getString("lore")
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the negated amount, so removing 4 from a quantity of 10 runs quantity + -4 and leaves
     * 6.
     */
    public static void removeDamagedVariantQuantity(int variantId, int amount) {
        updateDamagedVariantQuantity(variantId, -amount);
    }

    public static void addDamagedVariantQuantity(int variantId, int amount) {
        updateDamagedVariantQuantity(variantId, amount);
    }

    /**
     * Collects the parent's rows with positive quantity, then orders them by item damage. If the
     * query fails partway, the rows already read are still sorted and returned.
     */
    public static List<DamagedVariant> getDamagedVariants(int parentInventoryId) {
        List<DamagedVariant> result = new ArrayList<>();
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

        SELECT *
        FROM damaged_variants
        WHERE parent_inventory_id = ?
        AND quantity > 0

        """);
            statement.setInt(1, parentInventoryId);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                result.add(new DamagedVariant(
                        rs.getInt("id"),
                        rs.getInt("parent_inventory_id"),
                        rs.getString("serialized_item"),
                        rs.getLong("quantity"),
                        rs.getString("lore")
                ));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sorts least damaged first. Items that fail to deserialize sort last, and because
        // List.sort is stable those rows keep their query order.
        result.sort((a, b) -> {
            // Both stacks are deserialized again on every comparison, so the cost grows with the
            // number of comparisons the sort makes.
            ItemStack itemA = ItemStackUtils.deserialize(a.serializedItem());
            ItemStack itemB = ItemStackUtils.deserialize(b.serializedItem());

            if (itemA == null || itemB == null) return Boolean.compare(itemA == null, itemB == null);

            Damageable damageA = (Damageable) itemA.getItemMeta();
            Damageable damageB = (Damageable) itemB.getItemMeta();

            // Lower damage values come first, so a stack with damage 5 sorts before one with
            // damage 40.
            return Integer.compare(damageA.getDamage(), damageB.getDamage());
        });

        return result;
    }
}
