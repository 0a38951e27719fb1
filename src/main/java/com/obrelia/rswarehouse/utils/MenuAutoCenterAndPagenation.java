package com.obrelia.rswarehouse.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Column helpers for menus whose rows are nine slots wide.
 */
public final class MenuAutoCenterAndPagenation {

    private static final int ROW_WIDTH = 9;

    private MenuAutoCenterAndPagenation() {
    }

    /**
     * Returns count columns (0 to 8, ascending) centred in a row; count must be 0 to 9. An odd
     * count is one run around column 4, for example 3 gives 3, 4, 5. An even count cannot share
     * the middle column evenly, so it is left free: 2 gives 3, 5 and 4 gives 2, 3, 5, 6.
     */
    public static List<Integer> getCenteredRowSlots(int count) {
        List<Integer> columns = new ArrayList<>();

        if (count <= 0) {
            return columns;
        }

        int middle = ROW_WIDTH / 2;

        if (count % 2 == 1) {
            int start = middle - count / 2;

            for (int column = start; column < start + count; column++) {
                columns.add(column);
            }

            return columns;
        }

        int half = count / 2;

        // Left half ends next to the middle column, the right half starts just after it.
        for (int column = middle - half; column < middle; column++) {
            columns.add(column);
        }

        for (int column = middle + 1; column <= middle + half; column++) {
            columns.add(column);
        }

        return columns;
    }
}
