/*
 * Generic marker type parameterised on ITEM, declaring no members at all.
 */
package com.prilanor.android.ui.custom.recycler;

public interface OnItemCheckCallback<ITEM> {
}
