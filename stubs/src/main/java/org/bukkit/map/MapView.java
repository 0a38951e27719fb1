// Stand-in for the Paper API: a map, known by its id.
package org.bukkit.map;

public final class MapView {

    private final int id;

    public MapView(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
