/*
 * Empty package-private marker interface that declares no members at all.
 */
package com.prilanor.android.view.recycler;

interface RecyclerTag {
}
