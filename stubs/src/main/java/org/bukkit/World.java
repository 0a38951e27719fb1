// Stand-in for the Paper API: a world of blocks, all of them loaded; every block starts as air.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The same Block object for the same coordinates, every time.
     */
    public synchronized Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
    }

    /**
     * Whether the chunk at these chunk coordinates is loaded, without loading it.
     */
    public boolean isChunkLoaded(int x, int z) {
        return true;
    }
}
