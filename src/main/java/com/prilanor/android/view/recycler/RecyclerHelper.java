/*
 * Holder class that cannot be instantiated, since its only constructor is private.
 */
package com.prilanor.android.view.recycler;

class RecyclerHelper {
    private RecyclerHelper() {
    }
}
