/*
 * Stores partially filled item stacks per parent inventory in partially_filled_variants, merging
 * identical serialized items into one row with a quantity. createPartiallyFilledVariant finds a
 * matching row first and adds the stack amount to it, and inserts only when none exists. The add
 * and remove calls by id both go through one relative update, with removal negating the amount.
 * Reads for listing and the existence check skip rows at zero or below, while the id lookup does
 * not. Every method uses its own connection and prints failures instead of rethrowing them.
 */
package com.obrelia.rswarehouse.variants.dao;

import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.model.PartiallyFilledVariant;
import com.obrelia.rswarehouse.utils.ItemStackUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class PartiallyFilledVariantsDAO {

    /**
     * Only rows with quantity above zero are returned, in the database's order with no sorting. On
     * a query error the list holds whatever rows were read before the failure, and it may be
     * empty.
     */
    public static List<PartiallyFilledVariant> getPartiallyFilledVariants(int parentInventoryId) {
        List<PartiallyFilledVariant> result = new ArrayList<>();
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            SELECT *
            FROM partially_filled_variants
            WHERE parent_inventory_id = ?
            AND quantity > 0

            """);
            statement.setInt(1, parentInventoryId);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                result.add(new PartiallyFilledVariant(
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
        return result;
    }

    /**
     * No quantity filter here, so a row already drained to zero is still returned. Null signals
     * either no such id or a failed query.
     */
    public static PartiallyFilledVariant getPartiallyFilledVariantById(int variantId) {
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            SELECT *
            FROM partially_filled_variants
            WHERE id = ?

            """);
            statement.setInt(1, variantId);
            ResultSet rs = statement.executeQuery();
            if (rs.next()) {
                return new PartiallyFilledVariant(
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
     * The amount is negated before the shared update, so removing 6 from a quantity of 10 leaves
     * 4.
     */
    public static void removePartiallyFilledVariantQuantity(int variantId, int amount) {
        updatePartiallyFilledVariantQuantity(variantId, -amount);
    }

    public static void addPartiallyFilledVariantQuantity(int variantId, int amount) {
        updatePartiallyFilledVariantQuantity(variantId, amount);
    }

    /**
     * The increment is applied inside the UPDATE against the stored value rather than read and
     * written back. A negative amount lowers the quantity.
     */
    private static void updatePartiallyFilledVariantQuantity(int variantId, int amount) {
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            UPDATE partially_filled_variants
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
     * A row matches only when both the parent id and the exact serialized string are equal. Null
     * covers both "not found" and a query that threw.
     */
    private static Integer findPartiallyFilledVariantId(int parentInventoryId, ItemStack item) {
        String serializedItem = ItemStackUtils.serialize(item);
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            SELECT id
            FROM partially_filled_variants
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
     * If this parent already has the same serialized item at quantity 12, a stack of 4 makes it
     * 16. Otherwise a fresh row is inserted with the stack amount. Rows at zero are reused rather
     * than duplicated.
     */
    public static void createPartiallyFilledVariant(int parentInventoryId, ItemStack item) {

        Integer variantId = findPartiallyFilledVariantId(parentInventoryId, item);

        if (variantId != null) {
            updatePartiallyFilledVariantQuantity(variantId, item.getAmount());
            return;
        }

        String serializedItem = ItemStackUtils.serialize(item);
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            INSERT INTO partially_filled_variants (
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
            // Lore is always stored as null when a row is first created.
            statement.setString(4, null);
            statement.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True if at least one row for the parent has a positive quantity, and LIMIT 1 stops at the
     * first one. Zero-quantity rows and errors both give false.
     */
    public static boolean hasPartiallyFilledVariants(int parentInventoryId) {
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            SELECT 1
            FROM partially_filled_variants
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
}
