/*
 * Keeps enchanted item stacks per parent inventory in enchanted_variants, with one row per
 * distinct serialized item and a running quantity. Creation looks up a matching row and either
 * adds the stack amount to it or inserts a new one. Deposits and withdrawals by id share a single
 * relative update. The listing and the existence check see only rows with positive quantity, while
 * the lookup by id returns any row. Each call uses its own connection and prints errors instead of
 * rethrowing them.
 */
package com.obrelia.rswarehouse.variants.dao;

import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.model.EnchantedVariant;
import com.obrelia.rswarehouse.utils.ItemStackUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class EnchantedVariantsDAO {

    /**
     * LIMIT 1 stops the query at the first positive-quantity row. Zero-quantity rows are ignored,
     * and an error returns false.
     */
    public static boolean hasEnchantedVariants(int parentInventoryId) {
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            SELECT 1
            FROM enchanted_variants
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
     * Matching uses the full serialized string together with the parent id. Null means there was
     * no match or the query failed, and the caller then inserts.
     */
    private static Integer findEnchantedVariantId(int parentInventoryId, ItemStack item) {
        String serializedItem = ItemStackUtils.serialize(item);
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            SELECT id
            FROM enchanted_variants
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
     * With an existing row at quantity 7, a stack of 2 raises it to 9. Otherwise a new row is
     * inserted with the stack amount and a null lore. A drained row at zero is found and topped up
     * rather than duplicated.
     */
    public static void createEnchantedVariant(int parentInventoryId, ItemStack item) {

        Integer variantId = findEnchantedVariantId(parentInventoryId, item);
        if (variantId != null) {
            updateEnchantedVariantQuantity(variantId, item.getAmount());
            return;
        }

        String serializedItem = ItemStackUtils.serialize(item);
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            INSERT INTO enchanted_variants (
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
            statement.setString(4, null);
            statement.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows come back in whatever order the database returns them, since nothing here sorts them.
     * If the query fails partway, the list holds only the rows read before the failure.
     */
    public static List<EnchantedVariant> getEnchantedVariants(int parentInventoryId) {
        List<EnchantedVariant> result = new ArrayList<>();
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

            SELECT *
            FROM enchanted_variants
            WHERE parent_inventory_id = ?
            AND quantity > 0

            """);
            statement.setInt(1, parentInventoryId);
            ResultSet rs = statement.executeQuery();
            while (rs.next()) {
                result.add(new EnchantedVariant(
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
     * The database adds the amount to its stored quantity inside the UPDATE, so there is no
     * separate read. Negative amounts subtract.
     */
    private static void updateEnchantedVariantQuantity(int variantId, int amount) {
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

        UPDATE enchanted_variants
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
     * Returns the row whatever its quantity, including drained ones. It returns null if the id is
     * absent or the query fails.
     */
    public static EnchantedVariant getEnchantedVariantById(int variantId) {
        try (Connection connection = DatabaseManager.getConnection()) {
            PreparedStatement statement = connection.prepareStatement("""

        SELECT *
        FROM enchanted_variants
        WHERE id = ?

        """);
            statement.setInt(1, variantId);
            ResultSet rs = statement.executeQuery();
            if (rs.next()) {
                return new EnchantedVariant(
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

    public static void addEnchantedVariantQuantity(int variantId, int amount) {
        updateEnchantedVariantQuantity(variantId, amount);
    }

    /**
     * Removing 3 from a quantity of 8 issues quantity + -3, which leaves 5.
     */
    public static void removeEnchantedVariantQuantity(int variantId, int amount) {
        updateEnchantedVariantQuantity(variantId, -amount);
    }
}
