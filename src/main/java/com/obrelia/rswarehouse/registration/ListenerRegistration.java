/*
 * Builds a fixed set of Listener objects and registers them with the server in one pass through
 * ListenerRegistrar. Most listeners are built with no arguments. One ConvertMenuListener is
 * created first, registered itself, and also passed to MainMenuListener and AdminMenuListener, so
 * those two hold the same instance that receives events. The list literal fixes the registration
 * order.
 */
package com.obrelia.rswarehouse.registration;

import com.obrelia.rswarehouse.RSWarehouse;
import com.obrelia.rswarehouse.admin.AdminMenuListener;
import com.obrelia.rswarehouse.admin.assignpageslot.CategoryPageNumberMenuListener;
import com.obrelia.rswarehouse.admin.assignpageslot.CategorySlotNumberMenuListener;
import com.obrelia.rswarehouse.admin.assignpageslot.PageNumberMenuListener;
import com.obrelia.rswarehouse.admin.assignpageslot.SlotNumberMenuListener;
import com.obrelia.rswarehouse.autodeposit.AutoDepositMenuListener;
import com.obrelia.rswarehouse.autodeposit.AutoDepositPickupListener;
import com.obrelia.rswarehouse.category.categorycreation.CategoryDisplayNameMenuListener;
import com.obrelia.rswarehouse.category.categorycreation.CategoryLoreChatListener;
import com.obrelia.rswarehouse.category.categorycreation.CategoryLoreMenuListener;
import com.obrelia.rswarehouse.category.categorycreation.CategoryMaterialPickerMenuListener;
import com.obrelia.rswarehouse.category.categorycreation.CategoryNameMenuListener;
import com.obrelia.rswarehouse.category.categoryedit.CategoryEditDisplayNameMenuListener;
import com.obrelia.rswarehouse.category.categoryedit.CategoryEditLoreMenuChatListener;
import com.obrelia.rswarehouse.category.categoryedit.CategoryEditLoreMenuListener;
import com.obrelia.rswarehouse.category.categoryedit.CategoryEditMaterialMenuListener;
import com.obrelia.rswarehouse.category.categorymenu.CategoryMenuListener;
import com.obrelia.rswarehouse.category.categoryoptions.CategoryOptionsMenuListener;
import com.obrelia.rswarehouse.category.copytocategory.CopyToCategoryMenuListener;
import com.obrelia.rswarehouse.category.movetocategory.MoveToCategoryMenuListener;
import com.obrelia.rswarehouse.conversion.ConvertMenuListener;
import com.obrelia.rswarehouse.deposit.WarehouseCloseListener;
import com.obrelia.rswarehouse.item.ItemsMenuListener;
import com.obrelia.rswarehouse.item.TransactionAmountMenuListener;
import com.obrelia.rswarehouse.item.deleteitem.DeleteConfirmationMenuListener;
import com.obrelia.rswarehouse.item.options.ItemOptionsMenuListener;
import com.obrelia.rswarehouse.main.MainMenuListener;
import com.obrelia.rswarehouse.otherlisteners.RSUpdateNotificationListener;
import com.obrelia.rswarehouse.otherlisteners.WarehouseChestBreakListener;
import com.obrelia.rswarehouse.subcategory.copytosubcategory.CopyToSubCategoryMenuListener;
import com.obrelia.rswarehouse.subcategory.items.SubCategoryDisplayNameMenuListener;
import com.obrelia.rswarehouse.subcategory.items.SubCategoryEditDisplayNameMenuListener;
import com.obrelia.rswarehouse.subcategory.items.SubCategoryEditLoreChatListener;
import com.obrelia.rswarehouse.subcategory.items.SubCategoryEditLoreMenuListener;
import com.obrelia.rswarehouse.subcategory.items.SubCategoryInternalNameMenuListener;
import com.obrelia.rswarehouse.subcategory.items.SubCategoryLoreChatListener;
import com.obrelia.rswarehouse.subcategory.items.SubCategoryLoreMenuListener;
import com.obrelia.rswarehouse.subcategory.movetosubcategory.MoveToSubCategoryMenuListener;
import com.obrelia.rswarehouse.variantsdamaged.DamagedVariantsMenuListener;
import com.obrelia.rswarehouse.variantsdamaged.DamagedVariantsTransactionMenuListener;
import com.obrelia.rswarehouse.variantsenchanted.EnchantedVariantsMenuListener;
import com.obrelia.rswarehouse.variantsenchanted.EnchantedVariantsTransactionMenuListener;
import com.obrelia.rswarehouse.variantspartiallyfilled.PartiallyFilledVariantsMenuListener;
import com.obrelia.rswarehouse.variantspartiallyfilled.PartiallyFilledVariantsTransactionMenuListener;

import java.util.List;

import org.bukkit.event.Listener;

/**
 * Static-only holder, and the private constructor stops it from being instantiated.
 */
public final class ListenerRegistration {

    private ListenerRegistration() {
    }

    /**
     * Creates new listener objects on every call, so a second call would register a second,
     * independent set of listeners next to the first. Call it once with the plugin instance that
     * should own them.
     */
    public static void registerAll(RSWarehouse plugin) {
        // Kept in a local variable so that the instance receiving events is the same object
        // MainMenuListener and AdminMenuListener hold. Creating a separate instance for them would
        // split any per-instance data across two objects.
        ConvertMenuListener convertMenuListener = new ConvertMenuListener();

        // List.of keeps element order, so listeners are registered from top to bottom, and it
        // throws NullPointerException if any element is null. The explicit <Listener> type
        // argument makes this a List<Listener>, so every element is passed to register as a
        // Listener.
        List.<Listener>of(
                convertMenuListener,
                new MainMenuListener(convertMenuListener),
                new SubCategoryDisplayNameMenuListener(),
                new CategoryEditLoreMenuChatListener(),
                new CategoryEditLoreMenuListener(),
                new CategoryEditDisplayNameMenuListener(),
                new CategoryEditMaterialMenuListener(),
                new SubCategoryInternalNameMenuListener(),
                new SubCategoryLoreChatListener(),
                new SubCategoryLoreMenuListener(),
                new MoveToSubCategoryMenuListener(),
                new RSUpdateNotificationListener(),
                new SubCategoryEditDisplayNameMenuListener(),
                new SubCategoryEditLoreMenuListener(),
                new SubCategoryEditLoreChatListener(),
                new DeleteConfirmationMenuListener(),
                new ItemOptionsMenuListener(),
                new AdminMenuListener(convertMenuListener),
                new CategoryLoreMenuListener(),
                new EnchantedVariantsMenuListener(),
                new EnchantedVariantsTransactionMenuListener(),
                new PartiallyFilledVariantsTransactionMenuListener(),
                new CategoryLoreChatListener(),
                new MoveToCategoryMenuListener(),
                new AutoDepositMenuListener(),
                new AutoDepositPickupListener(),
                new WarehouseChestBreakListener(),
                new WarehouseCloseListener(),
                new PartiallyFilledVariantsMenuListener(),
                new CategoryNameMenuListener(),
                new CategoryDisplayNameMenuListener(),
                new CategoryMenuListener(),
                new CategoryMaterialPickerMenuListener(),
                new ItemsMenuListener(),
                new DamagedVariantsMenuListener(),
                new DamagedVariantsTransactionMenuListener(),
                new TransactionAmountMenuListener(),
                new PageNumberMenuListener(),
                new SlotNumberMenuListener(),
                new CopyToSubCategoryMenuListener(),
                new CopyToCategoryMenuListener(),
                new CategoryOptionsMenuListener(),
                new CategoryPageNumberMenuListener(),
                new CategorySlotNumberMenuListener()
        ).forEach(listener -> ListenerRegistrar.register(plugin, listener));
    }

}
