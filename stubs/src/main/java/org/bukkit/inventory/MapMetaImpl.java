// Stand-in for the Paper API: the meta of a filled map, holding the id of the map it shows.
package org.bukkit.inventory;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.map.MapView;

/**
 * Holds the shown map as a bare id; getMapView makes a new MapView for any id of 0 or more, where
 * Paper looks the map up and may give null.
 */
class MapMetaImpl extends ItemMetaImpl implements MapMeta {

    // -1 while the item shows no map.
    private int mapId = -1;

    @Override
    public boolean hasMapView() {
        return mapId >= 0;
    }

    @Override
    public MapView getMapView() {
        return mapId >= 0 ? new MapView(mapId) : null;
    }

    @Override
    public void setMapView(MapView map) {
        mapId = map != null ? map.getId() : -1;
    }

    @Override
    boolean isEmpty() {
        return super.isEmpty() && mapId < 0;
    }

    @Override
    public MapMetaImpl clone() {
        return (MapMetaImpl) super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && mapId == ((MapMetaImpl) obj).mapId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), mapId);
    }

    @Override
    public String toString() {
        return super.toString() + "[map " + mapId + "]";
    }

    @Override
    void write(DataOutput out) throws IOException {
        super.write(out);
        out.writeInt(mapId);
    }

    @Override
    void read(DataInput in) throws IOException {
        super.read(in);
        mapId = in.readInt();
    }
}
