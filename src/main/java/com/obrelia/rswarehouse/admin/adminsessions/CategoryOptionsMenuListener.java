/*
 * Declares a class with no fields, methods or event handlers.
 */
package com.obrelia.rswarehouse.admin.adminsessions;

public class CategoryOptionsMenuListener {
}
