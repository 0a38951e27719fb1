/*
 * Stores each player's auto deposit switch and item filters in the auto_deposit_settings and
 * auto_deposit_filters tables. Each method opens its own connection from DatabaseManager, and
 * try-with-resources closes it together with the statement. An SQLException is printed, and the
 * method then falls through to its default: false, an empty list, or no change. Filters are kept
 * as the serialized text of an amount-1 copy of the item, so addFilter, removeFilter and
 * matchesFilter treat stacks of any size as the same filter.
 */
package com.obrelia.rswarehouse.autodeposit.autodepositdao;

import com.obrelia.rswarehouse.database.DatabaseManager;
import com.obrelia.rswarehouse.utils.ItemStackUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;

public class AutoDepositDAO
{

    public static boolean isEnabled(UUID playerUuid)
    {

        // The ResultSet is not listed in the try header; under JDBC, closing the statement at the
        // end of the block also closes its result set.
        try(Connection conn =
                    DatabaseManager.getConnection();
            PreparedStatement ps =
                    conn.prepareStatement("""
                            SELECT enabled
                            FROM auto_deposit_settings
                            WHERE player_uuid = ?
                            """))
        {

            ps.setString(
                    1,
                    playerUuid.toString()
            );

            ResultSet rs =
                    ps.executeQuery();

            if(rs.next())
            {
                // Enabled is stored as an integer and only 1 counts as on; a player with no row
                // gets false from the return below.
                return rs.getInt("enabled") == 1;
            }

        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }

        return false;
    }

    public static void setEnabled(
            UUID playerUuid,
            boolean enabled
    )
    {

        // In SQLite, INSERT OR REPLACE first deletes any row the new one would clash with on a
        // unique constraint. With a unique key on player_uuid, repeated toggles therefore keep one
        // settings row per player.
        try(Connection conn =
                    DatabaseManager.getConnection();
            PreparedStatement ps =
                    conn.prepareStatement("""
                            INSERT OR REPLACE
                            INTO auto_deposit_settings (
                                player_uuid,
                                enabled
                            )
                            VALUES (
                                ?,
                                ?
                            )
                            """))
        {

            ps.setString(
                    1,
                    playerUuid.toString()
            );

            // true is stored as 1 and false as 0, the encoding isEnabled reads back.
            ps.setInt(
                    2,
                    enabled ? 1 : 0
            );

            ps.executeUpdate();

        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }

    }

    public static void addFilter(
            UUID playerUuid,
            ItemStack item
    )
    {

        // Normalizing first gives a stack of 64 and a single item the same stored form, so the
        // filter does not depend on how many the player held.
        item = normalize(item);

        // INSERT OR IGNORE skips an insert that would break a unique constraint instead of raising
        // an error, so re-adding an existing filter does nothing when such a constraint exists.
        try(Connection conn =
                    DatabaseManager.getConnection();
            PreparedStatement ps =
                    conn.prepareStatement("""
                            INSERT OR IGNORE
                            INTO auto_deposit_filters (
                                player_uuid,
                                serialized_item
                            )
                            VALUES (
                                ?,
                                ?
                            )
                            """))
        {

            ps.setString(
                    1,
                    playerUuid.toString()
            );

            ps.setString(
                    2,
                    ItemStackUtils.serialize(item)
            );

            ps.executeUpdate();

        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }

    }

    public static void removeFilter(
            UUID playerUuid,
            ItemStack item
    )
    {

        // Normalized the same way as in addFilter, because the DELETE compares serialized text
        // exactly and this text has to equal what addFilter stored.
        item = normalize(item);

        try(Connection conn =
                    DatabaseManager.getConnection();
            PreparedStatement ps =
                    conn.prepareStatement("""
                            DELETE
                            FROM auto_deposit_filters
                            WHERE player_uuid = ?
                            AND serialized_item = ?
                            """))
        {

            ps.setString(
                    1,
                    playerUuid.toString()
            );

            ps.setString(
                    2,
                    ItemStackUtils.serialize(item)
            );

            ps.executeUpdate();

        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }

    }

    public static List<ItemStack> getFilters(
            UUID playerUuid
    )
    {

        List<ItemStack> filters =
                new ArrayList<>();

        try(Connection conn =
                    DatabaseManager.getConnection();
            PreparedStatement ps =
                    conn.prepareStatement("""
                            SELECT serialized_item
                            FROM auto_deposit_filters
                            WHERE player_uuid = ?
                            """))
        {

            ps.setString(
                    1,
                    playerUuid.toString()
            );

            ResultSet rs =
                    ps.executeQuery();

            while(rs.next())
            {

                // Each row becomes an ItemStack through ItemStackUtils.deserialize. No ORDER BY is
                // given, so rows come in whatever order the database returns, and that order sets
                // the filter order on the menu pages.
                filters.add(
                        ItemStackUtils.deserialize(
                                rs.getString("serialized_item")
                        )
                );

            }

        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }

        return filters;
    }

    public static boolean matchesFilter(
            UUID playerUuid,
            ItemStack item
    )
    {

        item = normalize(item);

        // Loads and deserializes every filter on each call, for example on every pickup while auto
        // deposit is on. It returns true at the first filter isSimilar accepts; isSimilar compares
        // type and meta but not amount.
        for(ItemStack filter : getFilters(playerUuid))
        {

            if(filter.isSimilar(item))
            {
                return true;
            }

        }

        return false;
    }

    public static boolean shouldBlockWithdrawal(
            UUID playerUuid,
            ItemStack item
    )
    {

        // The && short-circuits: when auto deposit is off, the filters are never loaded and the
        // result is false.
        return isEnabled(playerUuid)
                && matchesFilter(
                playerUuid,
                item
        );

    }

    private static ItemStack normalize(
            ItemStack item
    )
    {

        // Cloning leaves the caller's stack, such as a ground item or a menu icon, at its original
        // amount.
        ItemStack clone =
                item.clone();

        clone.setAmount(1);

        return clone;
    }

}
