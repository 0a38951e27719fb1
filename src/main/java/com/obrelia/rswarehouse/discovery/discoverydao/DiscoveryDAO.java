/*
 * Records who first discovered an inventory row. One UPDATE fills in the discoverer UUID, the name
 * and today's date, but only while the row has no discoverer yet. Failures are printed and
 * swallowed, so callers get no sign of whether the row changed.
 */
package com.obrelia.rswarehouse.discovery.discoverydao;

import com.obrelia.rswarehouse.database.DatabaseManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.time.LocalDate;

public class DiscoveryDAO {

    public static void assignDiscovererIfNull(
            int inventoryId,
            String discovererUuid,
            String discovererName
    ) {
        try (
                Connection connection =
                        DatabaseManager.getConnection()
        ) {

            // The IS NULL guard makes the first writer win inside the database itself. A later
            // call for the same id matches no row and leaves the earlier discoverer in place.
            PreparedStatement statement =
                    connection.prepareStatement("""
                    UPDATE warehouse_inventory
                    SET
                           discoverer_uuid = ?,
                           discoverer_name = ?,
                           discovered_date = ?
                    WHERE
                        id = ?
                    AND
                        discoverer_uuid IS NULL
                    """
            );

            statement.setString(1, discovererUuid);

            statement.setString(2, discovererName);

            statement.setString(
                    3,
                    LocalDate.now().toString()
            );

            statement.setInt(4, inventoryId);

            statement.executeUpdate();

        } catch (Exception e) {

            e.printStackTrace();

        }


    }

}
