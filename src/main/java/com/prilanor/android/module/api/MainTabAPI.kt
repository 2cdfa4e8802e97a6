/*
 * Declares per-tab operations on a main tab bar, each addressed by the hosting Activity and a tab
 * index; the icon and listener getters may return null, while updateItemViewTab requires every
 * value to be non-null.
 */
package com.prilanor.android.module.api

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View

import androidx.fragment.app.Fragment

import com.prilanor.android.componentization.Api

@Api(dynamic = true)
interface MainTabAPI {
    fun getTabIcon(activity: Activity, index: Int): Drawable?
    fun getTabListener(activity: Activity, index: Int): View.OnClickListener?
    fun updateItemViewTab(
        activity: Activity,
        index: Int,
        res: Drawable,
        tabString: String,
        listener: View.OnClickListener
    )

    fun isCurrentModule(activity: Activity, moduleClz: Class<out Fragment>): Boolean

    fun resetTabItemViewState(activity: Activity, index: Int)
}
