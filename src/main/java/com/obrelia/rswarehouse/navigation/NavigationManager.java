/*
 * Opens the main, category and item menus and records each opening in NavigationHistory so back
 * can return to an earlier one. Public open methods always record the location, while private
 * overloads take an addToHistory flag so back can reopen a menu without pushing it again. back
 * pops the location of the menu currently shown, then peeks at the one beneath it, which stays on
 * the stack as the new current entry.
 */
package com.obrelia.rswarehouse.navigation;

import com.obrelia.rswarehouse.category.categorymenu.CategoryMenu;
import com.obrelia.rswarehouse.item.ItemsMenu;
import com.obrelia.rswarehouse.main.MainMenu;
import com.obrelia.rswarehouse.session.GuiSessionManager;

import org.bukkit.entity.Player;

public final class NavigationManager {

    private NavigationManager() {
    }

    public static void openMain(Player player) {
        openMain(player, true);
    }

    /**
     * The main menu is recorded with page 1 and no category or material, so every MAIN entry is
     * equal and repeated openings collapse in history.
     */
    private static void openMain(Player player, boolean addToHistory) {

        if (addToHistory) {
            NavigationHistory.push(
                    player,
                    new NavigationLocation(
                            NavigationType.MAIN,
                            null,
                            null,
                            1,
                            null
                    )
            );
        }

        // The menu is built for the block stored in the player's GUI session.
        MainMenu.open(player, GuiSessionManager.getSession(player).getSelectedBlock());
    }

    public static void openCategory(Player player, int page) {
        openCategory(player, page, true);
    }

    private static void openCategory(Player player, int page, boolean addToHistory) {
        if (addToHistory) {
            NavigationHistory.push(
                    player,
                    new NavigationLocation(
                            NavigationType.CATEGORY,
                            null,
                            null,
                            page,
                            null
                    )
            );
        }

        CategoryMenu.open(player, page);
    }

    public static void openItems(
            Player player,
            int categoryId,
            String categoryName,
            int page
    ) {
        openItems(player, categoryId, categoryName, page, true);
    }

    private static void openItems(
            Player player,
            int categoryId,
            String categoryName,
            int page,
            boolean addToHistory
    ) {
        if (addToHistory) {
            NavigationHistory.push(
                    player,
                    new NavigationLocation(
                            NavigationType.ITEMS,
                            categoryId,
                            categoryName,
                            page,
                            null
                    )
            );
        }

        ItemsMenu.open(
                player,
                categoryId,
                categoryName,
                page
        );
    }

    public static void back(Player player) {
        // Discards the entry for the menu on screen. Example: history MAIN, CATEGORY(page 1),
        // ITEMS(5, name, 1) becomes MAIN, CATEGORY(page 1), and CATEGORY page 1 is reopened
        // without a push.
        NavigationHistory.pop(player);

        NavigationLocation previous =
                NavigationHistory.peek(player);

        // With one entry or none before the pop, the stack ends empty, nothing is reopened and the
        // current menu stays as it is.
        if (previous == null) {
            return;
        }

        switch (previous.getType()) {

            // false because the peeked location is already the newest entry; pushing it would only
            // hit the duplicate check.
            case MAIN -> openMain(player, false);

            case CATEGORY ->
                    openCategory(player, previous.getPage(), false);

            // getCategoryId is unboxed to int here; ITEMS entries always come from openItems with
            // an int id, so it is not null.
            case ITEMS ->
                    openItems(
                            player,
                            previous.getCategoryId(),
                            previous.getCategoryName(),
                            previous.getPage(),
                            false
                    );
        }
    }

    public static void clear(Player player) {
        NavigationHistory.clear(player);
    }
}
