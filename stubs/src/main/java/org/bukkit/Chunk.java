// Stand-in for the Paper API: a 16 by 16 column of a world; the stand-in world keeps every chunk loaded.
package org.bukkit;

public class Chunk {

    Chunk() {
    }

    public boolean isLoaded() {
        return true;
    }
}
