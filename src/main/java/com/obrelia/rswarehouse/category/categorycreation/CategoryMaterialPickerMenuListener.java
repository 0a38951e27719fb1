/*
 * Handles clicks on the material picker, recognised by the "CATEGORY_MATERIAL_PICKER" holder id.
 * The arrow slots move one page from the page stored in the session. Any other non-empty top slot
 * records that item's material name in the session and opens the lore menu. If the session has no
 * pending internal name from the first naming step, the menu is just closed.
 */
package com.obrelia.rswarehouse.category.categorycreation;

import com.obrelia.rswarehouse.menuholder.RSMenuHolder;
import com.obrelia.rswarehouse.session.GuiSession;
import com.obrelia.rswarehouse.session.GuiSessionManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class CategoryMaterialPickerMenuListener implements Listener {

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof RSMenuHolder holder)) {
            return;
        }

        if (!holder.getMenuId().equals("CATEGORY_MATERIAL_PICKER")) {
            return;
        }

        event.setCancelled(true);

        // Clicks in the player's own inventory are cancelled above but otherwise ignored.
        if (event.getClickedInventory() != event.getView().getTopInventory()) {
            return;
        }

        // Empty slots do nothing. Arrows exist only where paging is possible, so this check also
        // keeps the page in range: slot 45 on page 0 and slot 53 on the last page are empty.
        if (event.getCurrentItem() == null) {
            return;
        }

        final Player player = (Player)event.getWhoClicked();
        final GuiSession session = GuiSessionManager.getSession(player);
        final String categoryName = session.getPendingCategoryInternalName();

        if (categoryName == null) {
            player.closeInventory();
            return;
        }

        // Only top-inventory clicks reach this point, so getSlot matches the menu's own slot
        // numbers; Math.max keeps the page from going below 0.
        if (event.getSlot() == 45) {
            session.setMaterialPickerPage(
                    Math.max(0, session.getMaterialPickerPage() - 1)
            );

            CategoryMaterialPickerMenu.open(player, session.getMaterialPickerPage());
            return;
        }

        if (event.getSlot() == 53) {
            session.setMaterialPickerPage(
                    session.getMaterialPickerPage() + 1
            );

            CategoryMaterialPickerMenu.open(player, session.getMaterialPickerPage());
            return;
        }

        // The material is stored by its enum name, for example "DIAMOND".
        session.setPendingCategoryMaterial(event.getCurrentItem().getType().name());

        CategoryLoreMenu.open(player);
    }
}
