/*
 * Handles clicks in the rename anvil opened by CategoryEditDisplayNameMenu. Clicking slot 0 takes
 * the anvil's rename text, checks it, writes it through UpdateCategoryDAO, returns the player to
 * CategoryOptionsMenu and ends the edit session. Clicking slot 1 does the same return and session
 * removal without writing anything. Both handlers recognise the screen by looking for the shared
 * TITLE in the title component's string form. The close handler empties the anvil inputs, because
 * an anvil hands its input items back to the player when it closes.
 */
package com.obrelia.rswarehouse.category.categoryedit;

import com.obrelia.rswarehouse.admin.admindao.UpdateCategoryDAO;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSession;
import com.obrelia.rswarehouse.admin.adminsessions.CategoryEditSessionManager;
import com.obrelia.rswarehouse.category.categoryoptions.CategoryOptionsMenu;
import com.obrelia.rswarehouse.utils.RSMessageUtils;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.view.AnvilView;

public class CategoryEditDisplayNameMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getView() instanceof AnvilView view) {
            if (!event.getView().title().toString().contains(CategoryEditDisplayNameMenu.TITLE)) {
                return;
            }
            Player player = (Player) event.getWhoClicked();

            CategoryEditSession session = CategoryEditSessionManager
                    .getSession(player.getUniqueId());
            // Without an edit session the click is not cancelled, so players with no session can
            // take items from such an anvil.
            if (session == null) {
                return;
            }
            // Cancelling stops the wool buttons from being moved or taken, and the code below
            // still runs on the click.
            event.setCancelled(true);

            // Checks if anvil slots are empty, or clicks would be weird.
            if (event.getCurrentItem() == null) {
                return;
            }

            // Handles save button press 
            if (event.getRawSlot() == 0) {
                // This is the text typed in the anvil's rename field, which started out as the
                // current display name.
                String displayName = view.getRenameText();
                // Checks for valid category name
                if (displayName.length() > 25) {
                    RSMessageUtils.error(player, 
                        "Category names may not exceed 25 characters.");
                    return;
                }
                // isBlank also rejects names made only of spaces, such as "   ".
                if (displayName.isBlank()) {
                    RSMessageUtils.error(player, "Category name cannot be empty.");
                    return;
                }
                // Updates DB with new display name
                UpdateCategoryDAO.updateDisplayName(session.getCategoryId(), displayName);
                // (Paranoid) clears inventory
                event.getView().getTopInventory().clear();
                // The category id comes from the local session reference, so removing the session
                // on the next line does not affect it.
                CategoryOptionsMenu.open(player, session.getCategoryId());
                CategoryEditSessionManager.removeSession(player.getUniqueId());  
                return;          
            } 

            // Handles cancel button press
            if (event.getRawSlot() == 1) {
                // (Paranoid) clears inventory
                event.getView().getTopInventory().clear();
                // Returns player the category options menu
                CategoryOptionsMenu.open(player, session.getCategoryId());
                // Removes category edit session
                CategoryEditSessionManager.removeSession(player.getUniqueId());
            }
            // Any other slot, such as the result slot or the player's own inventory, ends here
            // with the click cancelled and no other effect.
            return;
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getView() instanceof AnvilView)) {
            return;
        }
        // Only views whose title contains TITLE are cleared, so other anvils keep normal behaviour
        // on close.
        if (!event.getView().title().toString().contains(CategoryEditDisplayNameMenu.TITLE)) {
            return;
        }
        // clears inventory
        event.getView().getTopInventory().clear();
    }
}
