/*
 * Empty generic marker interface with no members, parameterised by an item type.
 */
package com.prilanor.android.ui.custom.recycler;

public interface AdapterCheckable<ITEM> {
}
