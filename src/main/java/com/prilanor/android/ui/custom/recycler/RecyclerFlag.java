/*
 * Package-private interface declaring no members, visible only within this package.
 */
package com.prilanor.android.ui.custom.recycler;

interface RecyclerFlag {
}
