/*
 * Returns the running plugin's version as given in its plugin description.
 */
package com.obrelia.rswarehouse.utils;

import com.obrelia.rswarehouse.RSWarehouse;

public class VersionUtils {

    public static String getVersion() {
        return RSWarehouse.getInstance().getDescription().getVersion();
    }
}
