/*
 * Declares an empty generic marker interface, parameterized by an item type.
 */
package com.prilanor.android.view.recycler;

public interface AdapterCheckable<ITEM> {
}
