/*
 * Kinds of menu location that NavigationManager.back can reopen.
 */
package com.obrelia.rswarehouse.navigation;

public enum NavigationType {
    MAIN,
    CATEGORY,
    ITEMS
}
