// Stand-in for the Paper API: item meta of a filled map and the map it shows.
package org.bukkit.inventory.meta;

import org.bukkit.map.MapView;

public interface MapMeta extends ItemMeta {

    boolean hasMapView();

    MapView getMapView();

    void setMapView(MapView map);
}
