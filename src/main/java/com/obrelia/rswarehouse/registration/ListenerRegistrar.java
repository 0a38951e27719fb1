/*
 * Hands one listener to the server's plugin manager so that its event handlers run on behalf of
 * the given plugin.
 */
package com.obrelia.rswarehouse.registration;

import com.obrelia.rswarehouse.RSWarehouse;

import org.bukkit.event.Listener;

public final class ListenerRegistrar {

    private ListenerRegistrar() {
    }

    public static void register(RSWarehouse plugin, Listener listener) {
        plugin.getServer()
                .getPluginManager()
                .registerEvents(listener, plugin);
    }
}
